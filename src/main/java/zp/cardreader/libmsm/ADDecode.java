/*
 * Collects the audio frames of one reader transmission on its own thread and hands them to native
 * decoding. The recording thread queues copies of frames with PushSound, and run takes them in
 * order. In waitForSignal it waits until a frame shows a signal start. In collectSamples it
 * appends frames until one carries no signal or the buffer fills, then decodes once. After that it
 * idles until InitSignalDecode clears the queue, the count and both flags, which rearms the cycle.
 */
package zp.cardreader.libmsm;

import android.os.Handler;

import java.util.Vector;

public class ADDecode extends Thread {

    public boolean bSigDetected = false;
    public boolean gbSamplingComplete = false;
    /**
     * Static, so Stop on any instance ends every instance's loop, and each new instance's
     * constructor clears it again.
     */
    private static boolean stopRequested;

    private Vector<short[]> pendingSounds = new Vector<>();
    private short[] sampleBuffer;
    private int sampleCount;
    private int maxSamples;

    public ADDecode(final Handler parentHandler) {

        pendingSounds.clear();
        sampleCount = 0;
        // Room for MAXIMUM_FRAME_BUFFER frames; appendSamples never writes past this count.
        maxSamples = LibVariable.frameSize * Constants.MAXIMUM_FRAME_BUFFER;
        sampleBuffer = new short[maxSamples];

        bSigDetected = false;
        gbSamplingComplete = false;
        stopRequested = false;
    }

    public void run() {

        while (!stopRequested) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            if (!bSigDetected) {
                waitForSignal();
            } else if (!gbSamplingComplete) {
                collectSamples();
            }
        }

        pendingSounds.clear();
    }

    public synchronized void Stop() {
        stopRequested = true;
    }

    public synchronized void PushSound(short[] frameBuff, int frameSize) {

        // The frame is copied because the caller reuses its array for the next read.
        short[] pendingBuff = new short[frameSize];

        for (int i = 0; i < frameSize; i++)
            pendingBuff[i] = frameBuff[i];

        // With 40 frames already queued, the whole queue and the collected samples are discarded
        // and this frame is dropped, so detection starts over.
        if (pendingSounds.size() < Constants.MAXIMUM_FRAME_BUFFER)
            pendingSounds.add(pendingBuff);
        else
            InitSignalDecode();
    }


    public synchronized void InitSignalDecode() {

        pendingSounds.clear();
        sampleCount = 0;
        bSigDetected = false;
        gbSamplingComplete = false;
    }

    private synchronized void waitForSignal() {

        short[] audioSamples = takePendingSound();
        if (audioSamples != null && ADModule.SignalDetected(audioSamples)) {
            sampleCount = 0;
            appendSamples(audioSamples);
            bSigDetected = true;
        }
    }

    private synchronized void collectSamples() {

        short[] audioSamples = takePendingSound();

        if (audioSamples == null) {
            return;
        }

        // The frame that ends collection is still appended, up to the cap, before the checks
        // below.
        appendSamples(audioSamples);

        // Collection ends at the first frame without a signal, or once sampleCount reaches
        // maxSamples.
        if (!ADModule.SignalDetected(audioSamples)) {
            SignalDecode();
            gbSamplingComplete = true;
        } else if (sampleCount >= maxSamples) {
            SignalDecode();
            gbSamplingComplete = true;
        }
    }

    private synchronized void appendSamples(short[] audioSamples) {
        for (int i = 0; i < audioSamples.length; i++) {
            // Samples beyond maxSamples are dropped, so a frame may be only partly stored.
            if (sampleCount < maxSamples) {
                sampleBuffer[sampleCount++] = audioSamples[i];
            }
        }
    }

    public void SignalDecode() {

        // Only the filled part of the buffer goes to the native decoder.
        short[] signalBuff = new short[sampleCount];

        for (int i = 0; i < sampleCount; i++)
            signalBuff[i] = sampleBuffer[i];

        ADModule.SignalDecode(signalBuff);
    }

    private synchronized short[] takePendingSound() {

        // Frames come out oldest first; null means nothing is queued yet.
        if (pendingSounds.size() > 0)
            return pendingSounds.remove(0);

        return null;
    }

}
