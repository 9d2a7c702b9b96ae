package com.telmevex.gui.customview;

/**
 * Invokes the stored listener of the button, passing that button as the clicked view.
 */
class ImageButtonClickTask implements Runnable {
		final ImageButton2 button;

		ImageButtonClickTask(ImageButton2 button) {
			this.button = button;
		}

		public void run() {
			button.clickListener.onClick(button);
		}
	}
