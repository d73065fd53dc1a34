/*
 * Groups two plain event payloads as static nested classes: one carries a previous and current
 * sliding-layout status, the other a gold count held as text with optional flags. @Keep on each
 * stops the code shrinker from removing or renaming them.
 */
package com.weltatix.libbase.events;

import androidx.annotation.Keep;

public class LiveWeltatixEvent {

	@Keep
	public static class SlidingLayoutStatusWeltatixEvent {
		public int previousStatus, currentStatus;

		public SlidingLayoutStatusWeltatixEvent( int preStatus, int curStatus ) {
			previousStatus = preStatus;
			currentStatus = curStatus;
		}
	}

	@Keep
	public static class GoldEvent {
		/**
		 * Stored and returned exactly as given; nothing here parses it as a number.
		 */
		private String giftCount;
		private boolean onlyUpdateCount;
		private int type;
		/**
		 * Set only by the (String, int) constructor and has no setter, so it stays 0 for events
		 * built any other way.
		 */
		private int isNotHandle;

		public GoldEvent( String count ) {
			this.giftCount = count;
		}

		public GoldEvent( String count, boolean onlyUpdateCount ) {
			this.giftCount = count;
			this.onlyUpdateCount = onlyUpdateCount;
		}

		public GoldEvent( String count, int isNotHandle ) {
			this.giftCount = count;
			this.isNotHandle = isNotHandle;
		}

		public String getGiftCount() {
			return giftCount;
		}

		public void setGiftCount( String count ) {
			this.giftCount = count;
		}

		public boolean isOnlyUpdateCount() {
			return onlyUpdateCount;
		}

		public void setOnlyUpdateCount( boolean onlyUpdate ) {
			this.onlyUpdateCount = onlyUpdate;
		}

		public int getType() {
			return type;
		}

		public void setType( int type ) {
			this.type = type;
		}

		public int isNotHandle() {
			return isNotHandle;
		}
	}
}
