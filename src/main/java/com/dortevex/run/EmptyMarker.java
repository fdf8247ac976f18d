/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package com.dortevex.run;

public final class EmptyMarker {
}
