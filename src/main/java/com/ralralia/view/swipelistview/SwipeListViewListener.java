package com.ralralia.view.swipelistview;

/**
 * Implementing this directly means providing all fifteen callbacks; BaseSwipeListViewListener
 * exists so a listener can override just the ones it needs. Positions are ListView positions.
 * Direction flags are plain booleans whose names differ between types: onOpened's flag is toRight
 * here but toLeft in AbstractSwipeListViewListener, though it is the same argument.
 * onChangeSwipeMode returns an int swipe mode for the given row.
 */
public interface SwipeListViewListener {

    /**
     * Called when the user clicks on a front view, in normal mode.
     * @param position Position of ListView
     */
	public void onClickFrontView(int position);

    /**
     * Called when the user clicks on a back view (a hidden allow) in normal mode
     * @param position Position of ListView
     */
	public void onClickBackView(int position);

    /**
     * Called when the front view is closed
     * @param position Position of ListView
     * @param fromRight Indicates if was closed from Right or Left
     */
	public void onClosed(int position, boolean fromRight);

    /**
     * Called when the list changed
     */
    public void onListChanged();

    /**
     * Called when the user is moving an item with finger
     * @param position Position of ListView
     * @param x Current position in axis X of moved item
     */
	public void onMove(int position, float x);

    /**
     * Called when the user starts to open a front view
     * @param position Position of ListView
     * @param action Current action
     * @param right Indicates if will open from Right or Left
     */
	public void onStartOpen(int position, int action, boolean right);

    /**
     * Called when the user starts to close a front view
     * @param position Position of ListView
     * @param right Indicates if will close from Right or Left
     */
	public void onStartClose(int position, boolean right);

    /**
     * Called when the user opens a front view
     * @param position Position of ListView
     * @param toRight Indicates if was opened from Right or Left
     */
	public void onOpened(int position, boolean toRight);

    /**
     * Called when the user dismiss items (swipe to dismiss)
     * @param reverseSortedPositions
     */
	public void onDismiss(int[] reverseSortedPositions);

    /**
     * Called when user first item of listview
     */
    public void onFirstListItem();

    /**
     * Called when user reached last item of listview
     */
    public void onLastListItem();

    /**
     * Called when user selected an item in CHOICE_MODE_MULTIPLE_MODAL
     * mode
     * @param position
     * @param selected
     */
	public void onChoiceChanged(int position, boolean selected);

    /**
     * Called when user unselected all items in CHOICE_MODE_MULTIPLE_MODAL
     * mode.
     */
	public void onChoiceEnded();

    /**
     * Called when user selects an item in CHOICE_MODE_MULTIPLE_MODAL
     * mode.
     */
	public void onChoiceStarted();

    /**
     * Called in order to change row gravity. This method is called
     * when the user ends dragging or when starts drag session.
     * @param position
     */
	public int onChangeSwipeMode(int position);

}
