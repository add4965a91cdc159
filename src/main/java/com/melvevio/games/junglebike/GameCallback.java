package com.melvevio.games.junglebike;

/** What the game asks of the activity that hosts it. */
public interface GameCallback {

	public void sendMessage(int msg);

	public void sendEvent(String event);

	public void trackScreen(String screenName);
}
