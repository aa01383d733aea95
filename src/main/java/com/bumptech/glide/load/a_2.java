package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs a list of header parsers in order on one input, and stops at the first one that gives a
 * definite answer.
 */
public final class a_2 {

    public interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    public interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Returns -1 for a null stream or when no parser recognises the data.
     */
    public static int b(@NonNull List<ImageHeaderParser> parsers, @Nullable final InputStream is, @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return -1;
        }

        // Streams that cannot mark are wrapped in RecyclableBufferedInputStream first, since every parser must start reading
        // from the same position.
        InputStream toRestore = is;
        if (!toRestore.markSupported()) {
            toRestore = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Mark the InputStream so that it's possible to "reset" to the mark and pass the same
        // InputStream to each ImageHeaderParser.
        final InputStream isToParse = toRestore;
        // The limit is 5 * 1024 * 1024 = 5242880 bytes; a parser that reads past it may leave
        // reset() unable to return to the mark.
        isToParse.mark(5242880);

        return c(
                parsers,
                new f_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(isToParse, byteArrayPool);
                        } finally {
                            // Resetting in finally puts the stream back at the mark even when a
                            // parser throws, so the next parser and the caller both start at the
                            // beginning.
                            isToParse.reset();
                        }
                    }
                });
    }

    public static int c(
            @NonNull List<ImageHeaderParser> parsers, f_2 callback) throws IOException {
        // -1 is the "no answer" value, so an empty list yields -1 and a later parser is asked only
        // while earlier ones return -1.
        final int size = parsers.size();
        for (int i = 0; i < size; i++) {
            final int result = callback.a(parsers.get(i));
            if (result != -1) {
                return result;
            }
        }

        return -1;
    }

    /** NOTE: Do not close the provided InputStream. */
    @NonNull
    public static ImageHeaderParser.ImageType e(
            @NonNull List<ImageHeaderParser> parsers,
            @Nullable final InputStream is,
            @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        InputStream toRestore = is;
        if (!toRestore.markSupported()) {
            toRestore = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Mark the InputStream so that it's possible to "reset" to the mark and pass the same
        // InputStream to each ImageHeaderParser.
        final InputStream isToParse = toRestore;
        isToParse.mark(5242880);

        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(isToParse);
                        } finally {
                            isToParse.reset();
                        }
                    }
                });
    }

    @NonNull
    public static ImageHeaderParser.ImageType f(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer)
            throws IOException {
        // A null buffer is answered without asking any parser.
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                        return parser.getType(buffer);
                    }
                });
    }

    @NonNull
    public static ImageHeaderParser.ImageType g(
            @NonNull List<ImageHeaderParser> parsers, g_2 callback) throws IOException {
        // UNKNOWN plays the role -1 plays in c, so an empty list also gives UNKNOWN.
        final int size = parsers.size();
        for (int i = 0; i < size; i++) {
            final ImageHeaderParser.ImageType result = callback.a(parsers.get(i));
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @RequiresApi(21)
    public static int a(
            @NonNull List<ImageHeaderParser> parsers,
            @NonNull final ParcelFileDescriptorRewinder rewinder,
            @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        return c(
                parsers,
                new f_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        // Each parser gets its own new stream over the descriptor instead of
                        // sharing one marked stream.
                        InputStream is = null;
                        try {
                            is =
                                    new RecyclableBufferedInputStream(
                                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                            byteArrayPool);
                            return parser.getOrientation(is, byteArrayPool);
                        } finally {
                            if (is != null) {
                                try {
                                    // Close failures are ignored so they cannot replace the
                                    // parser's result or exception.
                                    is.close();
                                } catch (IOException ioe) {
                                    // Ignored.
                                }
                            }
                            // rewinder.rewindAndGet() runs again after every parser, whether it returned or
                            // threw.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    @NonNull
    @RequiresApi(21)
    public static ImageHeaderParser.ImageType d(
            @NonNull List<ImageHeaderParser> parsers,
            @NonNull final ParcelFileDescriptorRewinder rewinder,
            @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            is =
                                    new RecyclableBufferedInputStream(
                                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                            byteArrayPool);
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException ioe) {
                                    // Ignored.
                                }
                            }
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }
}
