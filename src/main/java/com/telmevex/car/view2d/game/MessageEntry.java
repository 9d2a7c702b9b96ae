/*
 * Plain holder that pairs a message string with a start and an end x position, tied to its
 * BossFightView.
 */
package com.telmevex.car.view2d.game;

class MessageEntry {

    String text;
    int startX;
    int endX;
    final BossFightView owner;


    public MessageEntry(BossFightView bossFightView, String text, int startX, int endX) {
        this.owner = bossFightView;
        this.text = text;
        this.startX = startX;
        this.endX = endX;
    }
}
