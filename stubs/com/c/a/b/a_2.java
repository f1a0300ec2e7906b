// Stand-in for a shrunk-name analytics class; only used as a field type.
package com.c.a.b;

public class a_2 {}
