/*
 * Wraps a BluetoothSocket, opening its input and output streams in the constructor and closing all
 * three together on failure or close(). getInputObservable turns blocking reads into one shared
 * Flowable of byte chunks, built on first call and reused. The connected flag is true only between
 * a successful constructor and the first read error or close().
 */
package ble.device;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

import errors.ReadException;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public final class SocketStreams {
    public final BluetoothSocket socket;
    public final InputStream inputStream;
    public final OutputStream outputStream;
    public boolean connected = false;
    public Flowable<byte[]> inputObservable;

    /**
     * Throws if the socket is null or a stream can't be obtained; in the second case the finally
     * block has already closed the socket.
     */
    public SocketStreams(BluetoothSocket socket) throws Exception {
        if (socket == null) throw new InvalidParameterException("Bluetooth socket can't be null");
        this.socket = socket;

        try {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            connected = true;
        } catch (IOException e) {
            throw new Exception("Can't get stream from bluetooth socket");
        } finally {
            // Don't leave streams open if any of streams can't be open
            if (!connected) close();
        }
    }

    public void close() {
        connected = false;
        CloseUtils.closeQuietly(inputStream);
        CloseUtils.closeQuietly(outputStream);
        CloseUtils.closeQuietly(socket);
    }

    public Flowable<byte[]> getInputObservable() {
        if (inputObservable == null)
            inputObservable = Flowable.create(new FlowableOnSubscribe<byte[]>() {
                @Override
                public void subscribe(FlowableEmitter<byte[]> emitter) {
                    // Read from socket until the subscriber cancels
                    while (!emitter.isCancelled()) {
                        try {
                            byte[] buffer = new byte[1024];
                            // read() blocks until data arrives; each chunk is copied into an array
                            // of exactly dataSize bytes, at most 1024, and only positive counts
                            // are emitted.
                            int dataSize = inputStream.read(buffer);
                            if (dataSize > 0) {
                                byte[] bufferToEmit = new byte[dataSize];
                                System.arraycopy(buffer, 0, bufferToEmit, 0, dataSize);
                                emitter.onNext(bufferToEmit);
                            }
                        } catch (IOException e) {
                            // Clearing the flag makes the finally block close the socket and
                            // streams.
                            connected = false;
                            emitter.onError(new ReadException("Can't read stream", e));
                        } finally {
                            // Close stream if can't read. Don't leave streams open
                            if (!connected) close();
                        }
                    }
                }
            }, BackpressureStrategy.BUFFER).share();

        return inputObservable;
    }




}
