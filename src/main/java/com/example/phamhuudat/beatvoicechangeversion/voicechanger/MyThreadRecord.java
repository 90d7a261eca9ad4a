/*
 * Records microphone audio on its own thread and encodes it to an MP3 file through SimpleLame,
 * reading and writing shared fields of the MyAudioRecord it is given. The loop reads PCM from the
 * wrapped AudioRecord, encodes each chunk and appends the output to outputPath, while other
 * threads steer it through state: 3 pauses, and 4 or 0 stop it. Progress and errors go out as
 * sendEvent and sendMessage codes. On exit state becomes 1, and a thread waiting on lock after
 * setting state 4 is woken.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.media.AudioRecord;

import com.torridex.voicechanger.lame.SimpleLame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyThreadRecord extends Thread {

  final MyAudioRecord audioRecord;

  public MyThreadRecord(MyAudioRecord audioRecord)
  {
    this.audioRecord = audioRecord;
  }
  public void run()
  {
    FileOutputStream fos = null;//C'est un fichier qui est créé pour y rentrer les données du microphone
    byte[] mp3buffer = new byte[0];

    try {
      try {
        short[] buffer = new short[this.audioRecord.bufferSize];

        // Output buffer size from the sample count; with bufferSize 4096 it is 7200 + 4096 * 2 *
        // 1.25 = 17440 bytes.
        mp3buffer = new byte[(int) (7200 + buffer.length * 2 * 1.25)];

        // Create the MP3 file

        //Les fichiers MP3 sont créez grâce à ce fichier FileOutputStream
        fos = new FileOutputStream(new File(this.audioRecord.outputPath));

        try {
          //Traitement des données à l'aide de Lame

          SimpleLame.init(this.audioRecord.sampleRate, 1, this.audioRecord.sampleRate, this.audioRecord.channels);
          // Bắt đầu ghi

          this.audioRecord.audioRecord.startRecording();//Démarrer l'enregistrement
          this.audioRecord.sendEvent(0);
          this.audioRecord.state = 2;

          this.audioRecord.startOffset = System.currentTimeMillis();

          long t1 = System.currentTimeMillis();

          // state 0 ends the loop, 3 pauses it, 4 stops it
          while (this.audioRecord.state != 0) {

            if (this.audioRecord.state == 3) {

              // t1 is reset on each paused pass, so time spent paused is not added to the recorded
              // length; after resuming, at most the last 100 ms sleep is counted.
              t1 = System.currentTimeMillis();

              if (this.audioRecord.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                this.audioRecord.audioRecord.stop();
                this.audioRecord.sendEvent(3);
              }

              try {
                Thread.sleep(100);
              } catch (Exception e) {
              }

              continue;
            }

            else if (this.audioRecord.state == 4) {
              break;
            }

            // A pause stops the recorder, so it is restarted here and event 4 is reported before
            // reading resumes.
            if (this.audioRecord.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
              // Bắt đầu ghi lại
              this.audioRecord.audioRecord.startRecording();
              this.audioRecord.sendEvent(4);
            }

            // Xử lý mp3
            // Đọc dữ liệu micro
            int samplesRead = this.audioRecord.audioRecord.read(buffer, 0,
                this.audioRecord.bufferSize);
            // A negative count is an AudioRecord error and ends the loop with event 35; zero
            // samples means there is nothing to encode on this pass.
            if (samplesRead < 0) {
              this.audioRecord.sendEvent(35);
              break;
            }
            if (samplesRead == 0) {
              continue;
            }
            long now = System.currentTimeMillis();
            if (now - this.audioRecord.timestamp >= 150) {
              this.audioRecord.timestamp = now;
            }

            if (this.audioRecord.replyMessenger != null) {
              // recordedLength is divided by 1000 before sending; for example, 12500 is sent as
              // 12.
              this.audioRecord.sendMessage(2, (int) (this.audioRecord.recordedLength / 1000), null);
            }

            // Encode buffer dữ liệu pcm thành mp3
            int encResult = SimpleLame.encode(buffer, buffer, samplesRead,
                mp3buffer);
            if (encResult < 0) {
              this.audioRecord.sendEvent(36);
              break;

            }
            // A zero result means the encoder has no MP3 bytes ready yet. A failed write reports
            // 37, but the loop keeps recording.
            if (encResult != 0) {
              try {
                fos.write(mp3buffer, 0, encResult);
              } catch (IOException e) {
                this.audioRecord.sendEvent(37);
              }
            }
            long t2 = System.currentTimeMillis();

            // Length grows by the time since the previous chunk or since the last paused pass.
            MyAudioRecord.addLength(this.audioRecord, t2 - t1);
            t1 = t2;
          }
        } catch (IllegalStateException e) {
          // This path returns without flushing or stopping the recorder; the finally block still
          // closes the file and resets state.
          this.audioRecord.sendEvent(34);
          SimpleLame.close();
          return;
        }
      } catch (IllegalStateException e) {
        e.printStackTrace();
        this.audioRecord.sendEvent(34);
      }
      // Reached after the loop ends through state 0, state 4 or an error break, and also after the
      // outer catch; flush drains the MP3 bytes the encoder still holds.
      int flushResult = SimpleLame.flush(mp3buffer);
      if (flushResult < 0) {
        this.audioRecord.sendEvent(36);
      } else if (flushResult != 0) {
        try {
          fos.write(mp3buffer, 0, flushResult);
        } catch (IOException e) {
          this.audioRecord.sendEvent(37);
        }
      }
      this.audioRecord.audioRecord.stop();
      SimpleLame.close();
      this.audioRecord.sendEvent(1);
    } catch (FileNotFoundException e) {
      this.audioRecord.sendEvent(33);
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
        }
      }
      // State 1 is set under lock, so a caller that set state 4 and waits on lock is woken only
      // after the file has been closed.
      synchronized (this.audioRecord.lock) {
        if (this.audioRecord.state == 4) {
          this.audioRecord.state = 1;
          this.audioRecord.lock.notify();
        } else {
          this.audioRecord.state = 1;
        }
      }
    }
  }
}
