/**
 * Holds one static skip flag shared by the whole program, false at start.
 */
class Flags {
    static boolean skip = false;
}
