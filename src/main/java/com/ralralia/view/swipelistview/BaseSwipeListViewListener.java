package com.ralralia.view.swipelistview;

/**
 * SwipeListViewListener whose callbacks all do nothing; onChangeSwipeMode keeps the default mode
 * (-1).
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

	public void onClickFrontView(int position) {
	}

	public void onClickBackView(int position) {
	}

	public void onClosed(int position, boolean fromRight) {
	}

	public void onListChanged() {
	}

	public void onMove(int position, float x) {
	}

	public void onStartOpen(int position, int action, boolean right) {
	}

	public void onStartClose(int position, boolean right) {
	}

	public void onOpened(int position, boolean toRight) {
	}

	public void onDismiss(int[] reverseSortedPositions) {
	}

	public void onFirstListItem() {
	}

	public void onLastListItem() {
	}

	public void onChoiceChanged(int position, boolean selected) {
	}

	public void onChoiceEnded() {
	}

	public void onChoiceStarted() {
	}

	public int onChangeSwipeMode(int position) {
		return -1;
	}
}
