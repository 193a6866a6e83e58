/*
 * Empty root type mapped to a src element; strict=false makes parsing ignore all its children.
 */
package com.melviren.data.entities.idx;

import org.simpleframework.xml.Root;

@Root(name="src",strict=false)
public class IdxResponse {
}
