package com.ralralia.config;

public class Const {
	public enum PublishType {
		OTHER, RECRUIT
	}

	public enum ShakeType {
		ALONE, GROUP
	}
}
