package com.zalveto.game;

/**
 * This handler is passed to the ChapayGame constructor, and ad requests are forwarded to it
 * unchanged.
 */
public interface IActivityRequestHandler {
	//Выключаем/включаем рекламу //
	public void showAds(boolean show);
	//Показать интерстициальную рекламу //
	public void showInterstitialAds();
}
