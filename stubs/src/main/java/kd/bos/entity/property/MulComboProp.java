// Stand-in for the platform's class MulComboProp.
package kd.bos.entity.property;

public class MulComboProp {
}
