package b.d.b.a.e.a;

/** Stand-in for Google Mobile Ads' mediation adapter creator (shrunk name kept): nothing to mediate here. */
public class ab {
}
