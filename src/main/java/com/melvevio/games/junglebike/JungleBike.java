package com.melvevio.games.junglebike;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

/**
 * The game: a menu of four buttons side by side, centred vertically, and a ride that a tap ends.
 * It asks the activity for ads, the store page, sharing and analytics through the callback.
 */
public class JungleBike extends InputAdapter implements ApplicationListener {

	private static final String[] BUTTONS = { "Play", "Follow", "Facebook", "Twitter" };

	private final GameCallback callback;
	private int width, height;
	private boolean riding;

	private SpriteBatch batch;
	private Texture buttonImage, bikeImage;
	private BitmapFont font;

	public JungleBike(GameCallback callback) {
		this.callback = callback;
	}

	@Override
	public void create() {
		Gdx.input.setInputProcessor(this);
		batch = new SpriteBatch();
		buttonImage = new Texture("button.png");
		bikeImage = new Texture("bike.png");
		font = new BitmapFont();
		enterMenu();
	}

	private void enterMenu() {
		riding = false;
		callback.trackScreen("menu");
		callback.sendMessage(1); // show the banner
	}

	@Override
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (riding) {
			callback.sendMessage(4); // full screen ad
			enterMenu();
			return true;
		}
		// Each button takes the middle 80% of its quarter of the width and a fifth of the height.
		float quarter = width / 4f;
		int index = (int) (x / quarter);
		if (Math.abs(y - height / 2f) > height / 10f || Math.abs(x - (index + 0.5f) * quarter) > quarter * 0.4f) {
			return false;
		}
		if (index == 0) {
			riding = true;
			callback.sendMessage(2); // hide the banner
			callback.trackScreen("ride");
		} else {
			callback.sendMessage(index + 4); // follow 5, facebook 6, twitter 7
		}
		return true;
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0.53f, 0.81f, 0.92f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		batch.begin();
		if (riding) {
			batch.draw(bikeImage, width * 0.375f, height * 0.25f, width / 4f, height / 4f);
		} else {
			float quarter = width / 4f;
			font.getData().setScale(Math.max(1, height / 320f));
			for (int i = 0; i < BUTTONS.length; i++) {
				batch.draw(buttonImage, (i + 0.1f) * quarter, height * 0.4f, quarter * 0.8f, height * 0.2f);
				font.draw(batch, BUTTONS[i], i * quarter, (height + font.getCapHeight()) / 2, quarter, Align.center, false);
			}
		}
		batch.end();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batch.dispose();
		buttonImage.dispose();
		bikeImage.dispose();
		font.dispose();
	}
}
