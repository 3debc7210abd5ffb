/*
 * Stand-in for the Sunmi built-in printer's AIDL service (a device; not served). The printer here
 * keeps what it was sent: each call is appended to its printout as bytes.
 */
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public interface IWoyouService extends IInterface {
    String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

    void printColumnsText(String[] colsTextArr, int[] colsWidthArr, int[] colsAlign, ICallback callback) throws RemoteException;

    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void setFontSize(float fontSize, ICallback callback) throws RemoteException;

    void printBarCode(String data, int symbology, int height, int width, int textPosition, ICallback callback) throws RemoteException;

    void lineWrap(int n, ICallback callback) throws RemoteException;

    void printText(String text, ICallback callback) throws RemoteException;

    void printTextWithFont(String text, String typeface, float fontSize, ICallback callback) throws RemoteException;

    /** The printer service; asInterface returns it for its own binder. */
    abstract class Stub extends Binder implements IWoyouService {

        public static IWoyouService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A remote binder gives null here, where generated AIDL code wraps it in a proxy.
            return (IWoyouService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** A printer that keeps its printout. */
    class Printer extends Stub {
        private final ByteArrayOutputStream printout = new ByteArrayOutputStream();

        public Printer() {
            attachInterface(this, DESCRIPTOR);
        }

        public synchronized byte[] getPrintout() {
            return printout.toByteArray();
        }

        private synchronized void print(byte[] bytes, ICallback callback) throws RemoteException {
            printout.write(bytes, 0, bytes.length);
            if (callback != null) {
                callback.onRunResult(true);
            }
        }

        private void print(String text, ICallback callback) throws RemoteException {
            print(text.getBytes(StandardCharsets.UTF_8), callback);
        }

        @Override
        public void printColumnsText(String[] colsTextArr, int[] colsWidthArr, int[] colsAlign, ICallback callback) throws RemoteException {
            // Widths and alignments are ignored: columns are just joined by tabs, where the real
            // printer lays them out.
            print(String.join("\t", colsTextArr) + "\n", callback);
        }

        @Override
        public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
            print(data, callback);
        }

        @Override
        public void setAlignment(int alignment, ICallback callback) throws RemoteException {
            print(new byte[]{0x1B, 0x61, (byte) alignment}, callback);
        }

        @Override
        public void setFontSize(float fontSize, ICallback callback) throws RemoteException {
            print(new byte[]{0x1D, 0x21, (byte) fontSize}, callback);
        }

        @Override
        public void printBarCode(String data, int symbology, int height, int width, int textPosition, ICallback callback) throws RemoteException {
            // No barcode is drawn; only its data is written as text, and the other arguments are
            // ignored.
            print("[barcode " + data + "]\n", callback);
        }

        @Override
        public void lineWrap(int n, ICallback callback) throws RemoteException {
            print(new String(new char[n]).replace('\0', '\n'), callback);
        }

        @Override
        public void printText(String text, ICallback callback) throws RemoteException {
            print(text, callback);
        }

        @Override
        public void printTextWithFont(String text, String typeface, float fontSize, ICallback callback) throws RemoteException {
            // Typeface and size are ignored here.
            print(text, callback);
        }
    }
}
