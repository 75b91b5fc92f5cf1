package lib.image.loader.request.cache;

/**
 * Whether a decoded picture may be kept for later loads of the same file.
 */
public enum CacheStrategy {
    ALL,
    NONE
}
