/*
 * An empty marker type that RatingDialogOptions holds through a Reference.
 */
package app.rating;

public interface RatingListener {
}
