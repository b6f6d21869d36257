// Stand-in for the iResearch video tracker (its own tracking service cannot be had here): no-ops.
package cn.com.iresearch.mvideotracker;

public class c {

	public void a(String value) {
	}

	public void b(String value) {
	}

	public void c(String value) {
	}

	public void d(String value) {
	}

	public void a(long value) {
	}

	public void b(long value) {
	}
}
