// Stand-in backend: one request handler (its result becomes the answer's Message).
package com.ralralia.stubserver;

public interface Handler {
	Object handle(Call c) throws Exception;
}
