/*
 * Empty common superclass that the network provider classes extend.
 */
package com.melviren.network.providers;

public class BaseProvider {
}
