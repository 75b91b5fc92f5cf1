package app.listener;

/**
 * Marks a screen that takes speech input.
 */
public interface SpeechEventListener {
}
