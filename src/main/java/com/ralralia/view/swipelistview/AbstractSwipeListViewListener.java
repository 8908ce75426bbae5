package com.ralralia.view.swipelistview;

/**
 * You can create a subclass of BaseSwipeListViewListener for convenience.
 * This is a helper class that implements the SwipeListViewListener interface.
 */
public abstract class AbstractSwipeListViewListener extends
        BaseSwipeListViewListener {

    /**
     * Each override only forwards to BaseSwipeListViewListener, so a subclass overriding one of
     * these keeps the base behaviour only by calling super.
     */
    @Override
    public int onChangeSwipeMode(int position) {
        return super.onChangeSwipeMode(position);
    }

    @Override
    public void onDismiss(int[] reverseSortedPositions) {
        super.onDismiss(reverseSortedPositions);
    }

    @Override
    public void onOpened(int position, boolean toLeft) {
        super.onOpened(position, toLeft);
    }

    @Override
    public void onChoiceChanged(int position, boolean selected) {
        super.onChoiceChanged(position, selected);
    }

    @Override
    public void onClickBackView(int position) {
        super.onClickBackView(position);
    }

    @Override
    public void onClickFrontView(int position) {
        super.onClickFrontView(position);
    }
}
