package player.ui.item;

import app.log.Logger;

/**
 * The helper thread to update a progress bar.
 */
class ProgressUpdater extends Thread {
    // Owning ProgressItem.
    private final ProgressItem owner;
    private boolean paused;
    private boolean active;

    /**
     * Creates a new ProgressUpdater.
     *
     * @param parent Owning ProgressItem.
     */
    public ProgressUpdater(ProgressItem parent) {
        owner = parent;
        active = true;
        // The thread starts paused, so nothing is laid out until resumeUpdates is called, even
        // when that call comes before the thread has run.
        paused = true;
    }

    /**
     * Resumes updating the progress bar.
     */
    synchronized void resumeUpdates() {
        if (paused) {
            paused = false;
            notify();
        }
    }

    /**
     * Pauses updating the progress bar.
     */
    synchronized void pause() {
        // The wait loop sees the flag on its next check, which is after at most one more layout
        // and sleep.
        if (!paused) {
            paused = true;
        }
    }

    /**
     * Stops the updater thread.
     */
    public void stopUpdates() {
        active = false;
        // stopUpdates calls resumeUpdates to wake a waiting thread. A thread that was not paused
        // stays running until it next checks active.
        resumeUpdates();
    }

    /**
     * Executes the updater thread's actions.
     */
    public void run() {
        // The loop lays out the owner about every 500 ms while it is not paused.
        while (active) {
            synchronized (this) {
                while (paused) {
                    try {
                        wait();
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            owner.layout();

            try {
                sleep(500);
            }
            catch (InterruptedException e) {
                Logger.getInstance().warn("ui.plugins",
                        "PlayerPlugin.ThreadProgressBar",
                        "run",
                        "Problem to slow down progressbar of the music plugin.");
                e.printStackTrace();
            }
        }
    }
}
