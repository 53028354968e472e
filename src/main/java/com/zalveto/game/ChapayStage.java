package com.zalveto.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * A Stage that also passes the BACK key to an optional system-keys listener.
 */
public class ChapayStage extends Stage {
	// обработчик системных клавиш
	private SysKeysListener _sysKeysListener;
	
	public ChapayStage(Viewport viewport) {
		super(viewport);
	}
	
	// add listener
	public void setSysKeysListener(SysKeysListener sysKeysListener) {
		_sysKeysListener = sysKeysListener;
	}
	
	public boolean isSysKeysListen() {
		return _sysKeysListener!=null;
	}

	@Override
	public boolean keyDown(int keyCode) {
		// With no listener this stays false, so the method returns false even when the stage
		// handled the key.
		boolean isHandled = false;
		// Only BACK reaches the listener; other keys go to the stage alone.
		if (keyCode == Input.Keys.BACK) {
			if (_sysKeysListener != null) {
				isHandled = _sysKeysListener.keyDown(keyCode);
			}
		}
		// the stage always gets the event; handled only if both handled it
		return super.keyDown(keyCode) & isHandled;
	}

	@Override
	public boolean keyUp(int keyCode) {
		boolean isHandled = false;
		if (keyCode == Input.Keys.BACK) {
			if (_sysKeysListener != null) {
				isHandled = _sysKeysListener.keyUp(keyCode);
			}
		}
		// the stage always gets the event; handled only if both handled it
		return super.keyUp(keyCode) & isHandled;
	}



	/**
	 * The listener's result is ANDed with the stage's own result.
	 */
	public interface SysKeysListener {
		public boolean keyDown(int keycode);
		public boolean keyUp(int keycode);
	}
}
