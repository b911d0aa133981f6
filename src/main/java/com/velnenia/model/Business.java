/*
 * Groups business items into 26 lists, one field for each capital letter from A to Z, following
 * the first-letter grouping in the class comment. Every list starts null and is only replaced as a
 * whole by its setter. Nothing here sorts the items or checks that an item belongs under its
 * letter, and nothing counts or merges groups. Callers must null-check each getter, since a letter
 * with no items may never be set.
 */
package com.velnenia.model;

import java.util.List;

/**
 * 业务大厅实体类，按首字母分组
 */
public class Business {
	/**
	 * All 26 fields follow one rule: there is no default list, so an unset letter reads as null,
	 * not as an empty list.
	 */
	private List<BusinessItem> A;
	private List<BusinessItem> B;
	private List<BusinessItem> C;
	private List<BusinessItem> D;
	private List<BusinessItem> E;
	private List<BusinessItem> F;
	private List<BusinessItem> G;
	private List<BusinessItem> H;
	private List<BusinessItem> I;
	private List<BusinessItem> J;
	private List<BusinessItem> K;
	private List<BusinessItem> L;
	private List<BusinessItem> M;
	private List<BusinessItem> N;
	private List<BusinessItem> O;
	private List<BusinessItem> P;
	private List<BusinessItem> Q;
	private List<BusinessItem> R;
	private List<BusinessItem> S;
	private List<BusinessItem> T;
	private List<BusinessItem> U;
	private List<BusinessItem> V;
	private List<BusinessItem> W;
	private List<BusinessItem> X;
	private List<BusinessItem> Y;
	private List<BusinessItem> Z;
	/**
	 * Getters return the stored list itself and setters keep the caller's list, so changes on
	 * either side show up in this object; there is no copying anywhere in the class.
	 */
	public List<BusinessItem> getA() {
		return A;
	}
	public void setA(List<BusinessItem> a) {
		A = a;
	}
	public List<BusinessItem> getB() {
		return B;
	}
	public void setB(List<BusinessItem> b) {
		B = b;
	}
	public List<BusinessItem> getC() {
		return C;
	}
	public void setC(List<BusinessItem> c) {
		C = c;
	}
	public List<BusinessItem> getD() {
		return D;
	}
	public void setD(List<BusinessItem> d) {
		D = d;
	}
	public List<BusinessItem> getE() {
		return E;
	}
	public void setE(List<BusinessItem> e) {
		E = e;
	}
	public List<BusinessItem> getF() {
		return F;
	}
	public void setF(List<BusinessItem> f) {
		F = f;
	}
	public List<BusinessItem> getG() {
		return G;
	}
	public void setG(List<BusinessItem> g) {
		G = g;
	}
	public List<BusinessItem> getH() {
		return H;
	}
	public void setH(List<BusinessItem> h) {
		H = h;
	}
	public List<BusinessItem> getI() {
		return I;
	}
	public void setI(List<BusinessItem> i) {
		I = i;
	}
	public List<BusinessItem> getJ() {
		return J;
	}
	public void setJ(List<BusinessItem> j) {
		J = j;
	}
	public List<BusinessItem> getK() {
		return K;
	}
	public void setK(List<BusinessItem> k) {
		K = k;
	}
	public List<BusinessItem> getL() {
		return L;
	}
	public void setL(List<BusinessItem> l) {
		L = l;
	}
	public List<BusinessItem> getM() {
		return M;
	}
	public void setM(List<BusinessItem> m) {
		M = m;
	}
	public List<BusinessItem> getN() {
		return N;
	}
	public void setN(List<BusinessItem> n) {
		N = n;
	}
	public List<BusinessItem> getO() {
		return O;
	}
	public void setO(List<BusinessItem> o) {
		O = o;
	}
	public List<BusinessItem> getP() {
		return P;
	}
	public void setP(List<BusinessItem> p) {
		P = p;
	}
	public List<BusinessItem> getQ() {
		return Q;
	}
	public void setQ(List<BusinessItem> q) {
		Q = q;
	}
	public List<BusinessItem> getR() {
		return R;
	}
	public void setR(List<BusinessItem> r) {
		R = r;
	}
	public List<BusinessItem> getS() {
		return S;
	}
	public void setS(List<BusinessItem> s) {
		S = s;
	}
	public List<BusinessItem> getT() {
		return T;
	}
	public void setT(List<BusinessItem> t) {
		T = t;
	}
	public List<BusinessItem> getU() {
		return U;
	}
	public void setU(List<BusinessItem> u) {
		U = u;
	}
	public List<BusinessItem> getV() {
		return V;
	}
	public void setV(List<BusinessItem> v) {
		V = v;
	}
	public List<BusinessItem> getW() {
		return W;
	}
	public void setW(List<BusinessItem> w) {
		W = w;
	}
	public List<BusinessItem> getX() {
		return X;
	}
	public void setX(List<BusinessItem> x) {
		X = x;
	}
	public List<BusinessItem> getY() {
		return Y;
	}
	public void setY(List<BusinessItem> y) {
		Y = y;
	}
	public List<BusinessItem> getZ() {
		return Z;
	}
	/**
	 * Z ends the run. Because there is no map or array behind these fields, another group would
	 * need its own field plus getter and setter.
	 */
	public void setZ(List<BusinessItem> z) {
		Z = z;
	}
}
