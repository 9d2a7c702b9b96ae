package com.telmevex.gui.customview;

/**
 * Invokes the stored listener of the layout, passing that layout as the clicked view.
 */
class RelativeButtonClickTask implements Runnable {
		final RelativeButton button;

		RelativeButtonClickTask(RelativeButton button) {
			this.button = button;
		}

		public void run() {
			button.clickListener.onClick(button);
		}
	}
