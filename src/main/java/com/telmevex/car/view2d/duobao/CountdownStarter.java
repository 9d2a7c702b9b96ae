/*
 * Runnable that, when the page is not spinning, draws prizes, starts a five-minute (300000 ms)
 * RoundTimer ticking each second and saves state; otherwise it refreshes the round.
 */
package com.telmevex.car.view2d.duobao;

class CountdownStarter implements Runnable {
    final DuobaoPage game;

    CountdownStarter(DuobaoPage game) {
        this.game = game;
    }

    @Override
    public void run() {
        if (!game.spinning) {
            game.drawPrizes();
            game.refreshTimer = new RoundTimer(game, 300000, 1000);
            game.refreshTimer.start();
            game.saveState();
            return;
        }
        game.refreshRound();
    }
}
