package com.torridex.voicechanger.lame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * MP3 encoding through jump3r, the Java port of LAME. init/encode/flush/close serve one recording
 * at a time; encodeFile uses an encoder of its own.
 */
public class SimpleLame {

    private static LameEncoder encoder;

    // The recorder encodes mono (outChannel 1, the same buffer as left and right), so only left
    // is used. outBitrate is taken as kbps whatever its value: LAME moves it to the nearest valid
    // bitrate. The output rate is left to LAME, which keeps the input rate (the recorder's
    // outSampleRate) unless the bitrate is too low for it.
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        encoder = new LameEncoder(new AudioFormat(inSampleRate, 16, 1, true, false), outBitrate,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
    }

    public static int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        if (encoder == null) {
            return -1;
        }
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            pcm[2 * i] = (byte) left[i];
            pcm[2 * i + 1] = (byte) (left[i] >> 8);
        }
        try {
            return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static int flush(byte[] mp3buf) {
        return encoder == null ? -1 : encoder.encodeFinish(mp3buf);
    }

    public static void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }

    // On failure the stack trace is printed and no partial mp3Path is left.
    public static void encodeFile(String wavPath, String mp3Path) {
        File out = new File(mp3Path);
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(wavPath));
                OutputStream os = new FileOutputStream(out)) {
            LameEncoder lame = new LameEncoder(in.getFormat(), 128,
                    LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
            byte[] pcm = new byte[lame.getPCMBufferSize()];
            byte[] mp3 = new byte[pcm.length * 2 + 7200];
            int n;
            while ((n = in.read(pcm)) > 0) {
                os.write(mp3, 0, lame.encodeBuffer(pcm, 0, n, mp3));
            }
            os.write(mp3, 0, lame.encodeFinish(mp3));
            lame.close();
        } catch (Exception e) {
            e.printStackTrace();
            out.delete();
        }
    }
}
