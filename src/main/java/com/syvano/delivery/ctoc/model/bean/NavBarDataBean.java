/*
 * Holds twenty-six separately settable lists of IdBean, one in each letter field from A to Z, and
 * does nothing beyond storing and returning references. An object comes from either the empty
 * constructor, which leaves every list null, or the all-arguments constructor; after that each
 * list can be replaced through its own setter. Getters and setters read and write the same field
 * directly, so the list handed in is the very list handed back, and changes made through one
 * reference show through the other.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

public class NavBarDataBean {

    /**
     * Field declarations are spread through the class, most of them after their accessors; Java
     * lets methods use a field declared later, so moving them would not change behaviour.
     */
    private List<IdBean> C;
    private List<IdBean> G;

    /**
     * Leaves all twenty-six lists null until setters are called, so any getter may return null.
     */
    public NavBarDataBean() {
    }

    /**
     * Parameters are positional and not in alphabetical order: c, g and z come first, then a, b, d
     * to f and h to y, so a call site must pass its lists in exactly that sequence or they land in
     * the wrong fields.
     */
    public NavBarDataBean(List<IdBean> c, List<IdBean> g, List<IdBean> z, List<IdBean> a, List<IdBean> b, List<IdBean> d, List<IdBean> e, List<IdBean> f, List<IdBean> h, List<IdBean> i, List<IdBean> j, List<IdBean> k, List<IdBean> l, List<IdBean> m, List<IdBean> n, List<IdBean> o, List<IdBean> p, List<IdBean> q, List<IdBean> r, List<IdBean> s, List<IdBean> t, List<IdBean> u, List<IdBean> v, List<IdBean> w, List<IdBean> x, List<IdBean> y) {
        // Each argument is stored as given, with no copy and no null check.
        this.C = c;
        this.G = g;
        this.Z = z;
        this.A = a;
        this.B = b;
        this.D = d;
        this.E = e;
        this.F = f;
        this.H = h;
        this.I = i;
        this.J = j;
        this.K = k;
        this.L = l;
        this.M = m;
        this.N = n;
        this.O = o;
        this.P = p;
        this.Q = q;
        this.R = r;
        this.S = s;
        this.T = t;
        this.U = u;
        this.V = v;
        this.W = w;
        this.X = x;
        this.Y = y;
    }

    /**
     * Every letter repeats this pattern: the getter returns the stored reference, and the setter
     * overwrites it and accepts null.
     */
    public List<IdBean> getZ() {
        return Z;
    }

    public void setZ(List<IdBean> z) {
        this.Z = z;
    }

    private List<IdBean> Z;

    public List<IdBean> getA() {
        return A;
    }

    public void setA(List<IdBean> a) {
        this.A = a;
    }

    private List<IdBean> A;

    public List<IdBean> getB() {
        return B;
    }

    public void setB(List<IdBean> b) {
        this.B = b;
    }

    private List<IdBean> B;


    public List<IdBean> getD() {
        return D;
    }

    public void setD(List<IdBean> d) {
        this.D = d;
    }

    private List<IdBean> D;

    public List<IdBean> getE() {
        return E;
    }

    public void setE(List<IdBean> e) {
        this.E = e;
    }

    private List<IdBean> E;

    public List<IdBean> getF() {
        return F;
    }

    public void setF(List<IdBean> f) {
        this.F = f;
    }

    private List<IdBean> F;

    public List<IdBean> getH() {
        return H;
    }

    public void setH(List<IdBean> h) {
        this.H = h;
    }

    private List<IdBean> H;

    public List<IdBean> getI() {
        return I;
    }

    public void setI(List<IdBean> i) {
        this.I = i;
    }

    private List<IdBean> I;

    public List<IdBean> getJ() {
        return J;
    }

    public void setJ(List<IdBean> j) {
        this.J = j;
    }

    private List<IdBean> J;

    public List<IdBean> getK() {
        return K;
    }

    public void setK(List<IdBean> k) {
        this.K = k;
    }

    private List<IdBean> K;

    public List<IdBean> getL() {
        return L;
    }

    public void setL(List<IdBean> l) {
        this.L = l;
    }

    private List<IdBean> L;

    public List<IdBean> getM() {
        return M;
    }

    public void setM(List<IdBean> m) {
        this.M = m;
    }

    private List<IdBean> M;

    public List<IdBean> getN() {
        return N;
    }

    public void setN(List<IdBean> n) {
        this.N = n;
    }

    private List<IdBean> N;

    public List<IdBean> getO() {
        return O;
    }

    public void setO(List<IdBean> o) {
        this.O = o;
    }

    private List<IdBean> O;

    public List<IdBean> getP() {
        return P;
    }

    public void setP(List<IdBean> p) {
        this.P = p;
    }

    private List<IdBean> P;

    public List<IdBean> getQ() {
        return Q;
    }

    public void setQ(List<IdBean> q) {
        this.Q = q;
    }

    private List<IdBean> Q;

    public List<IdBean> getR() {
        return R;
    }

    public void setR(List<IdBean> r) {
        this.R = r;
    }

    private List<IdBean> R;
    public List<IdBean> getT() {
        return T;
    }

    public void setT(List<IdBean> t) {
        this.T = t;
    }

    private List<IdBean> T;
    public List<IdBean> getU() {
        return U;
    }

    public void setU(List<IdBean> u) {
        this.U = u;
    }

    private List<IdBean> U;
    public List<IdBean> getV() {
        return V;
    }

    public void setV(List<IdBean> v) {
        this.V = v;
    }

    private List<IdBean> V;
    public List<IdBean> getX() {
        return X;
    }

    public void setX(List<IdBean> x) {
        this.X = x;
    }

    private List<IdBean> X;
    public List<IdBean> getY() {
        return Y;
    }

    public void setY(List<IdBean> y) {
        this.Y = y;
    }

    private List<IdBean> Y;

    /**
     * The C and G accessors sit here at the end, while their fields are declared at the top of the
     * class.
     */
    public List<IdBean> getC() {
        return C;
    }

    public void setC(List<IdBean> c) {
        this.C = c;
    }

    public List<IdBean> getG() {
        return G;
    }

    public void setG(List<IdBean> g) {
        this.G = g;
    }

    public List<IdBean> getS() {
        return S;
    }

    public void setS(List<IdBean> s) {
        this.S = s;
    }

    private List<IdBean> S;

    public List<IdBean> getW() {
        return W;
    }

    public void setW(List<IdBean> w) {
        this.W = w;
    }

    private List<IdBean> W;
}
