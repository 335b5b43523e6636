package app.ui.common;

/** Different states of presenting data... */
public enum LoadState {
    /** initial state... no action */
    CREATED,
    /** FINAL data was fetched from server.. */
    SUCCESS,
    /** error occured...  */
    ERROR,
    /** during paging.. data is being fetched right now */
    LOADING,
    /** paging is over.. no more pages available */
    COMPLETE
}
