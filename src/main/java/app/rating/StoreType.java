package app.rating;

/** enum to define which store to use when launching a link to productPage from the rating dialog */
public enum StoreType {
    /**
     * RateClickListener treats every value other than GOOGLEPLAY as Amazon.
     */
    GOOGLEPLAY,
    AMAZON
}
