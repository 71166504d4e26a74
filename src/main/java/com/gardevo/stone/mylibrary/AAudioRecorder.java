/*
 * Records microphone audio to an MPEG-4 file through Android's MediaRecorder. The Generate methods
 * build an output path in the app's external cache directory and remember the path and file name.
 * StartRecord and StopRecord use the mStartRecording flag so repeated calls do nothing. The
 * private startRecording and the public stopRecording do the MediaRecorder setup and teardown,
 * while pause, resume and CloseRecord act on the current recorder only if one exists.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class AAudioRecorder {
    private static final String LOG_TAG = "AudioRecordTest";

    String m_strFilePath;

    String m_str_filename;

    Context m_context;

    /**
     * Null whenever no recording is active, including after prepare fails. pause, resume, stop and
     * CloseRecord all check for this first.
     */
    private MediaRecorder recorder = null;

    public boolean mStartRecording = false;

    public AAudioRecorder(Context context) {
        m_context = context;

    }

    public String getM_strFileName() {
        return m_str_filename;
    }

    public void setM_strFileName(String m_strFileName) {
        this.m_str_filename = m_strFileName;
    }

    public boolean ismStartRecording() {
        return mStartRecording;
    }

    public void setmStartRecording(boolean mStartRecording) {
        this.mStartRecording = mStartRecording;
    }

    public void StartRecord(String path) {
        if(!mStartRecording) {
            startRecording(path);
            mStartRecording = true;
        }
    }

    public void StopRecord() {
        if(mStartRecording) {
            stopRecording();
            mStartRecording = false;
        }
    }

    /**
     * Releases the recorder without calling stop first, then clears the reference so later calls
     * skip it.
     */
    void CloseRecord() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public String GenerateTmpRecordName() {
        String path = "";
        String format = ".mp4";

        String uuid = UUID.randomUUID().toString();
        // Removing the dashes from a random UUID leaves 32 hex characters, so the file name
        // becomes those characters followed by .mp4.
        uuid = uuid.replace("-", "");

        // getExternalCacheDir can return null when external storage is unavailable, which would
        // make this call throw.
        path = m_context.getExternalCacheDir().getAbsolutePath();

        String filename = uuid + format;
        m_strFilePath = path + "/" + filename;

        m_str_filename = filename;

        return m_strFilePath;
    }


    public String getM_strFilePath() {
        return m_strFilePath;
    }

    public String GenerateRecordName() {
        String path = "";
        String format = ".mp4";

        // Uses the pattern yyyyMMdd_HHmmss, so the name is Rec_ followed by the date, an
        // underscore and the time. Two calls within the same second produce the same path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timestamp = sdf.format(new Date());

        path = m_context.getExternalCacheDir().getAbsolutePath();

        String filename = "Rec_" + timestamp + format;
        m_strFilePath = path + "/" + filename;

        m_str_filename = filename;

        return m_strFilePath;
    }

    private void startRecording(String path) {
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, then prepare, then start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(path);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed");
            recorder.release();
            recorder = null;
            return;
        }

        recorder.start();
    }

    public void pauseRecording() {
        if (recorder!= null) {
            recorder.pause();
        }
        return ;
    }

    public void resumeRecording() {
        if (recorder != null) {
            recorder.resume();
        }
        return ;
    }

    public void stopRecording() {
        if (recorder!= null) {
            // stop is called before release, and the reference is cleared so a second call does
            // nothing.
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

}
