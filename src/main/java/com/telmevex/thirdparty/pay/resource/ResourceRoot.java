/*
 * An empty final class with no fields, methods or nested types.
 */
package com.telmevex.thirdparty.pay.resource;

public final class ResourceRoot {
}
