/*
 * The callbacks a WaitThread polls: the wait condition, the success action and the timeout action.
 */
package a.b.c;

interface Wait4 {
	abstract public boolean ShouldWait();
	abstract public void callback();
	abstract public void printTimeOut();
}
