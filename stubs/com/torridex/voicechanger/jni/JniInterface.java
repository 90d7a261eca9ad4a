package com.torridex.voicechanger.jni;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the app's native sound library, which cannot be had: it decodes through javax.sound
 * (mp3 and ogg by their service providers), computes the effects here and plays via AudioTrack.
 */
public class JniInterface {

    private static final int CHUNK = 8192;

    // One row per effect id: pitch factor, tempo factor, modulation Hz, modulation depth (1 is
    // ring modulation, less keeps that share of the dry level), delay ms, delay swing (share of
    // the delay moved by a 1.5 Hz sine), delay feedback, filter (1 low, 2 high, 3 band pass),
    // filter Hz, filter Q. Zeros leave a stage out.
    private static final float[][] EFFECTS = {
            {1, 1, 0, 0, 0, 0, 0, 0, 0, 0},                     // normal
            {1, 1, 50, 1, 12, 0, .6f, 0, 0, 0},                 // robot
            {.6f, 1, 0, 0, 0, 0, 0, 1, 3000, .7f},              // monster
            {1.35f, 1, 0, 0, 0, 0, 0, 0, 0, 0},                 // kid
            {1.15f, 1, 30, .6f, 6, .5f, .5f, 0, 0, 0},          // alien
            {1, 1, 0, 0, 40, 0, .6f, 1, 4000, .7f},             // bathroom
            {1.7f, 1, 90, .5f, 0, 0, 0, 2, 400, .7f},           // bee
            {1.8f, 1.8f, 0, 0, 0, 0, 0, 0, 0, 0},               // chipmunk
            {1, 1, 0, 0, 25, .4f, .5f, 0, 0, 0},                // chorus
            {.7f, .8f, 0, 0, 180, 0, .45f, 1, 2000, .7f},       // death
            {1, 1, 0, 0, 250, 0, .5f, 0, 0, 0},                 // echo
            {1, 1.6f, 0, 0, 0, 0, 0, 0, 0, 0},                  // fast
            {1.6f, 1, 0, 0, 0, 0, 0, 2, 300, .7f},              // helium
            {.5f, 1, 0, 0, 0, 0, 0, 1, 3000, .7f},              // hexafluoride
            {1, 1, 0, 0, 0, 0, 0, 3, 1200, .8f},                // telephone
            {.9f, .65f, 0, 0, 0, 0, 0, 0, 0, 0},                // lazy
            {1, 1, 7, .5f, 0, 0, 0, 0, 0, 0},                   // tremolo
            {.9f, 1, 0, 0, 8, .5f, .3f, 1, 500, 1},             // underwater
            {1, 1, 0, 0, 0, 0, 0, 3, 1800, 1.5f},               // old radio
            {1.5f, 1.15f, 0, 0, 0, 0, 0, 0, 0, 0},              // smurf
            {1, 1, 0, 0, 120, .3f, .65f, 0, 0, 0},              // space
    };

    private volatile Thread player;
    private volatile boolean stopped;

    public synchronized boolean playSound(String path, int effectId) {
        finishPlay();
        final int[] rate = new int[1];
        final byte[] pcm = render(path, effectId, rate);
        if (pcm == null) {
            return false;
        }
        stopped = false;
        player = new Thread() {
            @Override
            public void run() {
                int size = Math.max(CHUNK, AudioTrack.getMinBufferSize(rate[0],
                        android.media.AudioFormat.CHANNEL_OUT_MONO,
                        android.media.AudioFormat.ENCODING_PCM_16BIT));
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate[0],
                        android.media.AudioFormat.CHANNEL_OUT_MONO,
                        android.media.AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
                try {
                    track.play();
                    for (int i = 0; i < pcm.length && !stopped; i += CHUNK) {
                        track.write(pcm, i, Math.min(CHUNK, pcm.length - i));
                    }
                    // What is still in the track's buffer plays out before the thread ends.
                    Thread.sleep(size * 500L / rate[0]);
                    track.stop();
                } catch (InterruptedException e) {
                } finally {
                    track.release();
                }
            }
        };
        player.start();
        return true;
    }

    public boolean isPlaying() {
        Thread t = player;
        return t != null && t.isAlive();
    }

    public synchronized void finishPlay() {
        Thread t = player;
        if (t != null) {
            stopped = true;
            t.interrupt();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            player = null;
        }
    }

    // Returns 0 on success, 1 if inPath can't be decoded, 2 if the WAV can't be written.
    public int saveSound(String inPath, String outWavPath, int effectId) {
        int[] rate = new int[1];
        byte[] pcm = render(inPath, effectId, rate);
        if (pcm == null) {
            return 1;
        }
        File out = new File(outWavPath);
        try {
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm),
                    new AudioFormat(rate[0], 16, 1, true, false), pcm.length / 2),
                    AudioFileFormat.Type.WAVE, out);
            return 0;
        } catch (Exception e) {
            out.delete();
            return 2;
        }
    }

    // Saving is done within saveSound.
    public void finishSave() {
    }

    // Decodes path to mono, applies the effect and returns 16-bit little-endian PCM at the
    // source's rate (put in rate[0]), or null if the file can't be decoded.
    private static byte[] render(String path, int effectId, int[] rate) {
        float[] x;
        try {
            AudioInputStream in = AudioSystem.getAudioInputStream(new File(path));
            AudioFormat f = in.getFormat();
            int ch = f.getChannels();
            in = AudioSystem.getAudioInputStream(
                    new AudioFormat(f.getSampleRate(), 16, ch, true, false), in);
            byte[] b = in.readAllBytes();
            in.close();
            rate[0] = (int) f.getSampleRate();
            x = new float[b.length / 2 / ch];
            for (int i = 0; i < x.length * ch; i++) {
                x[i / ch] += (short) (b[2 * i] & 0xff | b[2 * i + 1] << 8) / (float) ch;
            }
        } catch (Exception e) {
            return null;
        }
        float[] e = EFFECTS[effectId >= 0 && effectId < EFFECTS.length ? effectId : 0];
        int r = rate[0];
        float peak = peak(x);
        // Stretching by pitch/tempo and then resampling by pitch moves the pitch by e[0] and
        // the length by 1/e[1].
        x = resample(stretch(x, e[0] / e[1], r), e[0]);
        // The filter runs twice for steeper slopes.
        for (int i = 0; e[7] > 0 && i < 2; i++) {
            filter(x, (int) e[7], Math.min(e[8], r * .45f), e[9], r);
        }
        for (int i = 0; e[3] > 0 && i < x.length; i++) {
            x[i] *= 1 - e[3] + e[3] * Math.sin(2 * Math.PI * e[2] * i / r);
        }
        if (e[4] > 0) {
            delay(x, e[4] * r / 1000, e[5], e[6], r);
        }
        // Back to the input's peak level, then clipped to 16 bits.
        float gain = peak(x) > 0 ? peak / peak(x) : 1;
        byte[] pcm = new byte[x.length * 2];
        for (int i = 0; i < x.length; i++) {
            int s = (int) Math.max(-32768, Math.min(32767, x[i] * gain));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    private static float peak(float[] x) {
        float p = 0;
        for (float v : x) {
            p = Math.max(p, Math.abs(v));
        }
        return p;
    }

    // Overlap-add time stretch: 40 ms Hann windows laid every half window, each read near 1/f of
    // its output position, where it best continues the previous window (searched within a
    // quarter window). The length becomes f times the input's; the pitch stays.
    private static float[] stretch(float[] x, float f, int rate) {
        if (f == 1) {
            return x;
        }
        int w = Math.max(rate / 25, 4) & ~1, h = w / 2;
        float[] y = new float[(int) (x.length * f) + w];
        for (int o = 0, prev = -1; o / f < x.length; o += h) {
            int i = (int) (o / f), best = i;
            double most = -Double.MAX_VALUE;
            for (int c = Math.max(i - h / 2, 0); prev >= 0 && prev + w <= x.length
                    && c <= i + h / 2 && c + h <= x.length; c++) {
                double s = 0;
                for (int k = 0; k < h; k += 4) {
                    s += x[prev + h + k] * x[c + k];
                }
                if (s > most) {
                    most = s;
                    best = c;
                }
            }
            for (int k = 0; k < w && best + k < x.length; k++) {
                y[o + k] += x[best + k] * (float) (.5 - .5 * Math.cos(2 * Math.PI * k / w));
            }
            prev = best;
        }
        return Arrays.copyOf(y, (int) (x.length * f));
    }

    // Linear interpolation read at r input samples per output sample: pitch and speed times r.
    private static float[] resample(float[] x, float r) {
        if (r == 1) {
            return x;
        }
        float[] y = new float[(int) (x.length / r)];
        for (int j = 0; j < y.length; j++) {
            double p = j * (double) r;
            int i = (int) p;
            y[j] = i + 1 < x.length ? x[i] + (float) (p - i) * (x[i + 1] - x[i]) : x[i];
        }
        return y;
    }

    // Biquad from the RBJ cookbook; type 1 low pass, 2 high pass, 3 band pass (0 dB peak).
    private static void filter(float[] x, int type, float hz, float q, int rate) {
        double w = 2 * Math.PI * hz / rate, c = Math.cos(w), a = Math.sin(w) / (2 * q);
        double b0 = type == 1 ? (1 - c) / 2 : type == 2 ? (1 + c) / 2 : a;
        double b1 = type == 1 ? 1 - c : type == 2 ? -1 - c : 0;
        double b2 = type == 3 ? -a : b0;
        double x1 = 0, x2 = 0, y1 = 0, y2 = 0;
        for (int i = 0; i < x.length; i++) {
            double y = (b0 * x[i] + b1 * x1 + b2 * x2 + 2 * c * y1 - (1 - a) * y2) / (1 + a);
            x2 = x1;
            x1 = x[i];
            y2 = y1;
            y1 = y;
            x[i] = (float) y;
        }
    }

    // Feedback delay in place: y[i] = x[i] + fb * y[i - d], d swinging by swing * d at 1.5 Hz.
    private static void delay(float[] x, float d, float swing, float fb, int rate) {
        for (int i = 0; i < x.length; i++) {
            double p = i - d * (1 + swing * Math.sin(2 * Math.PI * 1.5 * i / rate));
            int j = (int) Math.floor(p);
            if (j >= 0) {
                x[i] += fb * (x[j] + (float) (p - j) * (x[j + 1] - x[j]));
            }
        }
    }
}
