// Stand-in for the base class of the vendor scan SDK's task holders (app.task); it carries no
// members of its own.
package app.task;

public class TaskBase {
}
