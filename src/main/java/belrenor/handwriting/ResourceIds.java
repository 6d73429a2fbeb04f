/*
 * An empty public final class that declares no members.
 */
package belrenor.handwriting;

public final class ResourceIds {
}
