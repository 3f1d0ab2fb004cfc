// Stand-in for Minecraft's MutableText: content, style and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import standin.game.Resources;

public final class class_5250 implements class_2561 {
	private final String literal;
	private final String key;
	private final Object[] args;
	private final List<class_2561> siblings = new ArrayList<>();
	private class_2583 style = class_2583.field_24360;

	public record Run(String text, class_2583 style) {
	}

	class_5250(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	public class_5250 method_10852(class_2561 sibling) {
		this.siblings.add(sibling);
		return this;
	}

	public class_5250 method_10862(class_2583 style) {
		this.style = style;
		return this;
	}

	@Override
	public List<Run> runs(class_2583 parent) {
		class_2583 own = this.style.inherit(parent);
		List<Run> runs = new ArrayList<>();
		if (this.literal != null) {
			runs.add(new Run(this.literal, own));
		} else {
			String pattern = Resources.translate(this.key);
			// Only plain %s placeholders are filled, in order; the game also reads numbered ones
			// such as %1$s and the escape %%, which stay literal here.
			String[] parts = pattern.split("%s", -1);
			for (int index = 0; index < parts.length; index++) {
				runs.add(new Run(parts[index], own));
				if (index < parts.length - 1 && index < this.args.length) {
					runs.addAll(this.args[index] instanceof class_2561 text ? text.runs(own) : List.of(new Run(String.valueOf(this.args[index]), own)));
				}
			}
		}
		for (class_2561 sibling : this.siblings) {
			runs.addAll(sibling.runs(own));
		}
		return runs;
	}

	@Override
	public String getString() {
		StringBuilder result = new StringBuilder();
		this.runs(class_2583.field_24360).forEach(run -> result.append(run.text()));
		return result.toString();
	}

	@Override
	public String toString() {
		return this.getString();
	}
}
