package com.telmevex.car.play.item;

public interface ItemCallbacks {
}
