package com.android.dazhihui.trade.margin;

import android.util.Log;

/**
 * Ticks every 500 ms until entrust.stopped is set. ticks and watching are reset from the text
 * watcher, on the main thread, under this thread's lock.
 */
final class NewShareEntrustRefreshThread extends Thread {

	final NewShareEntrust entrust;

	public volatile int ticks = 0;

	public volatile boolean watching = false;

	public boolean changed = false;

	public int elapsed = 0;

	public boolean pending = false;

    NewShareEntrustRefreshThread(final NewShareEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void run() {
        while (!entrust.stopped) {
        	
            // Checks only when ticks is exactly 4, about 2 s after a reset. Since ticks keeps
            // rising, each reset yields one check, which sets changed if the price moved.
            if (this.watching && this.ticks == 4) {
                if (!this.entrust.priceText.equals(this.entrust.lastPriceText)) {
                    this.changed = true;
                    this.entrust.lastPriceText = this.entrust.priceText;
                }
            }

            try {
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
                Log.e("EntrustNew", ie.toString());
            }

            // Under the same lock as the text watcher's reset, so this increment cannot overwrite a
            // reset.
            synchronized (this) {
                this.ticks++;
            }
            this.elapsed++;
        }
    }
}
