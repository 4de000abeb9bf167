// Stand-in for the base library.
package inc.yukawa.chain.base.core.domain.change;

public interface Changeable {

	Change getChange();

	void setChange(Change change);
}
