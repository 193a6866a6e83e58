/*
 * Carries one network error kind (timeout, disconnection or unknown host), as passed to the
 * constructor.
 */
package com.melviren.data.entities;

public class NetworkErrorEvent {
	private NetworkError mErrorType = NetworkError.Timeout;
	
	public NetworkErrorEvent(NetworkError errorType) {
		mErrorType = errorType;
	}
	
	public NetworkError getType() {
		return mErrorType;
	}
	
	public enum NetworkError {
		Timeout,
		Disconnected,
        UnknownHost
	}
}
