// Stand-in for mobile-ffmpeg (not served): runs the image-to-video part of an ffmpeg argument list with JCodec.
package com.arthenica.mobileffmpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Reads the inputs ("-i", each with its own "-loop", "-t" or "-framerate"; a %d pattern names an image sequence),
 * the output "-r", "-t" and "-s" and the output path (last argument), and encodes the images as H.264 MP4.
 * Filters and codec options are left to the encoder's defaults.
 */
public class FFmpeg {
    private static final AtomicLong ids = new AtomicLong(3000);
    private static final Set<Long> running = ConcurrentHashMap.newKeySet();
    private static final Set<Long> cancelled = ConcurrentHashMap.newKeySet();

    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long id = ids.incrementAndGet();
        running.add(id);
        Thread thread = new Thread(() -> {
            int rc;
            try {
                rc = run(id, arguments);
            } catch (Throwable e) {
                e.printStackTrace();
                rc = 1;
            }
            running.remove(id);
            cancelled.remove(id);
            if (callback != null) callback.apply(id, rc);
        }, "ffmpeg-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    public static void cancel(long executionId) {
        if (executionId == 0) cancelled.addAll(running); else if (running.contains(executionId)) cancelled.add(executionId);
    }

    private static final class Input {
        final List<String> files = new ArrayList<>();
        double seconds;
    }

    static int run(long id, String[] a) throws Exception {
        List<Input> inputs = new ArrayList<>();
        double fps = 25, limit = -1, t = -1, rate = 25;
        int width = 0, height = 0;
        for (int i = 0; i < a.length - 1; i++) {
            String o = a[i], v = a[i + 1];
            if (o.equals("-i")) {
                Input in = new Input();
                // The scan starts at index 0 and passes over a missing 0, but the first later gap
                // ends it, so a sequence must start at 0 or 1, while ffmpeg's image2 demuxer tries
                // start numbers 0 to 4.
                if (v.contains("%")) {
                    for (int n = 0; n < 100000; n++) {
                        File f = new File(String.format(v, n));
                        if (f.exists()) in.files.add(f.getPath()); else if (n > 0) break;
                    }
                    in.seconds = in.files.size() / rate;
                } else {
                    in.files.add(v);
                    // -loop matches no branch, so a still image is held for its input -t as if
                    // looped, whereas ffmpeg reads a single image without -loop as one frame.
                    in.seconds = t;
                }
                inputs.add(in);
                t = -1;
                rate = 25;
                i++;
            } else if (o.equals("-t")) {
                if (!isLastInputDone(a, i)) t = Double.parseDouble(v); else limit = Double.parseDouble(v);
                i++;
            } else if (o.equals("-framerate")) {
                rate = Double.parseDouble(v);
                i++;
            } else if (o.equals("-r")) {
                fps = Double.parseDouble(v);
                i++;
            } else if (o.equals("-s")) {
                String[] s = v.split("x");
                width = Integer.parseInt(s[0]);
                height = Integer.parseInt(s[1]);
                i++;
            }
        }
        if (inputs.isEmpty()) return 1;
        File out = new File(a[a.length - 1]);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        out.delete();
        double total = 0;
        for (Input in : inputs) {
            if (in.seconds < 0) in.seconds = inputs.size() == 1 && limit > 0 ? limit : in.files.size() / fps;
            total += in.seconds;
        }
        if (limit > 0) total = Math.min(total, limit);
        int frames = Math.max(1, (int) Math.round(total * fps));
        // The encoder gets the output rate rounded to a whole number, so 29.97 is written as 30,
        // while ffmpeg keeps fractional rates.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(out, (int) Math.round(fps));
        String current = null;
        Picture picture = null;
        try {
            for (int k = 0; k < frames; k++) {
                if (cancelled.contains(id)) {
                    out.delete();
                    return Config.RETURN_CODE_CANCEL;
                }
                String file = fileAt(inputs, k / fps);
                if (!file.equals(current)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file);
                    if (bitmap == null) return 1;
                    if (width == 0) {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                    // An odd width or height loses one pixel to become even, where ffmpeg's H.264
                    // encoding of 4:2:0 video stops with an error instead.
                    picture = toPicture(bitmap, width & ~1, height & ~1);
                    current = file;
                }
                encoder.encodeNativeFrame(picture);
                StatisticsCallback stats = Config.statisticsCallback;
                if (stats != null && !cancelled.contains(id)) stats.apply(new Statistics((int) Math.round((k + 1) * 1000 / fps)));
            }
        } finally {
            encoder.finish();
        }
        return Config.RETURN_CODE_SUCCESS;
    }

    /** A "-t" after the last "-i" is an output option. */
    private static boolean isLastInputDone(String[] a, int at) {
        for (int i = at; i < a.length; i++) if (a[i].equals("-i")) return false;
        return true;
    }

    private static String fileAt(List<Input> inputs, double time) {
        double start = 0;
        for (Input in : inputs) {
            if (time < start + in.seconds || in == inputs.get(inputs.size() - 1)) {
                int n = (int) ((time - start) / in.seconds * in.files.size());
                return in.files.get(Math.max(0, Math.min(in.files.size() - 1, n)));
            }
            start += in.seconds;
        }
        return inputs.get(0).files.get(0);
    }

    /** Android Bitmap to a JCodec RGB picture (samples stored minus 128); the encoder converts it to YUV. */
    static Picture toPicture(Bitmap source, int width, int height) {
        Bitmap bitmap = source.getWidth() == width && source.getHeight() == height ? source : Bitmap.createScaledBitmap(source, width, height, true);
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0, j = 0; i < argb.length; i++) {
            int c = argb[i];
            rgb[j++] = (byte) (((c >> 16) & 0xff) - 128);
            rgb[j++] = (byte) (((c >> 8) & 0xff) - 128);
            rgb[j++] = (byte) ((c & 0xff) - 128);
        }
        return picture;
    }
}
