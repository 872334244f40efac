// Stand-in for leefeng's PromptDialog (me.leefeng.promptlibrary), which no registry serves. The app
// only declares a field of this type and never makes or shows one, so it is the type alone.
package me.leefeng.promptlibrary;

public class PromptDialog {
}
