/*
 * Keeps one RFCOMM socket per Bluetooth address in a synchronized map held by a process-wide
 * singleton. connect() stores a new socket and connects it on its own thread; write() and
 * disconnect() look the socket up by address. A single executor thread polls every stored socket
 * once a second and logs whatever bytes are available. Compound checks on the map lock the map
 * itself so they do not interleave with the poller's iteration.
 */
package com.telderix.hardwarekit.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BluetoothThreadPool {

    private static BluetoothThreadPool pool = new BluetoothThreadPool();

    public static BluetoothThreadPool instance() { return pool; }

    /**
     * RFCOMM sockets are opened against this service record UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final ExecutorService mExecutor;
    /**
     * Synchronized wrapper; iteration and check-then-act sequences still lock it explicitly, as
     * the poller, add() and connect()'s failure path do.
     */
    private Map<String, BluetoothSocket> mSockets;

    private BluetoothThreadPool() {
        mExecutor = Executors.newSingleThreadExecutor();
        mSockets = Collections.synchronizedMap(new HashMap<String, BluetoothSocket>());

        // Runs for the life of the process on the executor's only thread, holding the map lock
        // while it reads. An exception is logged and the loop waits a second and tries again.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                while (true)
                try {
                    synchronized (mSockets) {
                        for(Map.Entry<String, BluetoothSocket> entry: mSockets.entrySet()) {
                            BluetoothSocket socket = entry.getValue();
                            if(socket != null) {
                                InputStream is = socket.getInputStream();
                                // Sizing the buffer by available() reads only what is already
                                // buffered instead of waiting for more data while the lock is
                                // held.
                                byte[] bytes = new byte[is.available()];
                                int len = is.read(bytes);
                                if(len >= 0) {
                                    String value = new String(bytes);
                                    Log.d(getClass().getSimpleName(), entry.getKey() + ":"+value);
                                }
                            }
                        }
                    }
                    //一秒轮询一次
                    Thread.sleep(1000);
                }
                catch (Exception e) {
                    Log.e(getClass().getSimpleName(), e.toString());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        });
    }

    /**
     * Returns the device at once; the socket is created and connected on a new thread, so the
     * caller learns nothing about success. If the address is already stored, add() refuses and
     * nothing new is connected.
     */
    public BluetoothDevice connect(final String address) {
        Log.d(getClass().getSimpleName(), "--- connect ---");

        final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothDevice device = mAdapter.getRemoteDevice(address); //根据地址获取设备

        final Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(device != null) {
                    try {

                        final BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                        // Stored before connect() so a second connect for the same address is
                        // refused while this one is in progress.
                        if(add(address, socket)) {
                            try {
                                socket.connect();
                            } catch (IOException e) {
                                // Removes the entry only if it is still this socket, so a
                                // different socket stored for the address after a disconnect is
                                // kept.
                                synchronized (mSockets) {
                                    if(mSockets.get(address) == socket)
                                        mSockets.remove(address);
                                }
                                try {
                                    socket.close();
                                } catch (IOException ignored) {
                                }
                                // Rethrown so the outer catch logs it.
                                throw e;
                            }
                        }

                    }
                    catch (IOException e) {
                        Log.e(getClass().getSimpleName(), e.toString());
                    }
                }
            }
        });
        mThread.start();

        return device;
    }

    /**
     * An unsupported charset name throws UnsupportedEncodingException, an IOException, and is
     * printed like a failed write. The stream is flushed but not closed, so the socket stays
     * usable.
     */
    public void write(String address, String value, String charset) {
        BluetoothSocket socket = get(address);

        if(socket != null) {

            OutputStream os = null;
            try {
                os = socket.getOutputStream();
                os.write(value.getBytes(TextUtils.isEmpty(charset) ? "GBK" : charset));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(os != null)
                    try {
                        os.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

        }
    }

    /**
     * Closes the output stream, then the socket, and only then removes the entry; if
     * socket.close() throws, the entry stays and a later connect for that address is refused by
     * add().
     */
    public void disconnect(String address) {
        Log.d(getClass().getSimpleName(), "--- disconnect ---");
        BluetoothSocket socket = get(address);

        if(socket != null) {

            try {

                OutputStream os = socket.getOutputStream();
                if(os != null)
                    os.close();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {

                    if(socket != null)
                        socket.close();

                    remove(address);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private BluetoothSocket get(String address) {
        return mSockets.get(address);
    }

    /**
     * Check and insert run under one lock, so two connects for the same address cannot both store
     * a socket.
     */
    private boolean add(String address, BluetoothSocket socket) {
        synchronized (mSockets) {
            if(!mSockets.containsKey(address)) {
                mSockets.put(address, socket);
                return true;
            }
            return false;
        }
    }

    private void remove(String address) {
        if(mSockets.containsKey(address)) {
            mSockets.remove(address);
        }
    }

}
