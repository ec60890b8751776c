package com.android.dazhihui.trade.margin;

import android.util.Log;

/**
 * Ticks every 500 ms until entrust.stopped is set. ticks and watching are reset from the text
 * watcher.
 */
final class NewShareEntrustRefreshThread extends Thread {

	final NewShareEntrust entrust;

	public int ticks = 0;

	public boolean watching = false;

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

            this.ticks++;
            this.elapsed++;
        }
    }
}
