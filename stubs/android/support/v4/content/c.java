// Stand-in for the support library's broadcast manager type, which no registry serves under this
// name; nothing calls a member of it.
package android.support.v4.content;

public class c {
}
