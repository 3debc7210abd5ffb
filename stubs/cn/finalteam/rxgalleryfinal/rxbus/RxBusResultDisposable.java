/*
 * Stand-in for RxGalleryFinal (an image picker no registry serves): a plain picker dialog over the
 * device's MediaStore images; the chosen files go to the subscriber. It does not crop: in crop mode
 * the chosen file is handed to the crop listener as it is.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T t) throws Exception;

    public void deliver(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
