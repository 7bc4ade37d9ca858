// Stand-in for a Minecraft server: loads the plug-in from plugin.yml and plays the host's part, no more.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

/** Reads one line a command, as the README says; one flat world: y < 64 is stone, above is air. */
public class StandInServer implements Server, PluginManager {
	private final World world = () -> "world";
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, Person> players = new HashMap<>();
	private final Console console = new Console();
	private final PrintStream out;

	public StandInServer(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		new StandInServer(System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	@SuppressWarnings("unchecked")
	public void run(BufferedReader in) throws Exception {
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name, new PluginCommand());
		}
		Plugin plugin = (Plugin) Class.forName((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.onEnable();
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) {
			String[] w = line.split(" ");
			switch (w[0]) {
			case "op" -> player(w[1]).op = true;
			case "look" -> player(w[1]).target = blockAt(w);
			case "click" -> click(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, blockAt(w)));
			case "as" -> dispatchCommand(player(w[1]), line.split(" ", 3)[2]);
			default -> dispatchCommand(console, line);
			}
		}
		plugin.onDisable();
	}

	private Person player(String name) {
		return players.computeIfAbsent(name, n -> new Person(n));
	}

	private Block blockAt(String[] w) {
		Location l = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
		return new Block() {
			public Material getType() {
				return l.getY() < 64 ? Material.STONE : Material.AIR;
			}

			public Location getLocation() {
				return l;
			}
		};
	}

	private void click(PlayerInteractEvent event) throws Exception {
		for (Listener l : listeners) {
			for (Method m : l.getClass().getMethods()) {
				if (m.isAnnotationPresent(EventHandler.class)
						&& Arrays.equals(m.getParameterTypes(), new Class<?>[] { PlayerInteractEvent.class })) {
					// A handler's exception escapes and ends run; Bukkit logs listener exceptions
					// and goes on.
					m.invoke(l, event);
				}
			}
		}
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/** Prints the line; only plug-in commands are run, the server's own are not played. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		out.println(sender.getName() + " issued server command: /" + commandLine);
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// The plugin is ignored; Bukkit refuses listeners from a plugin that is not enabled.
		listeners.add(listener);
	}

	private class Sender implements CommandSender {
		private final String name;
		boolean op;

		Sender(String name, boolean op) {
			this.name = name;
			this.op = op;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		/** An op holds every permission, others none. */
		public boolean hasPermission(String permission) {
			// Bukkit withholds permissions whose default is false even from ops.
			return op;
		}
	}

	private class Console extends Sender implements ConsoleCommandSender {
		Console() {
			super("CONSOLE", true);
		}
	}

	private class Person extends Sender implements Player {
		/** Looks at air until a look line says otherwise. */
		Block target = blockAt(new String[] { "look", "", "0", "64", "0" });

		Person(String name) {
			super(name, false);
		}

		public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
			// Ignores both arguments and returns the last look; Bukkit traces the player's line of
			// sight up to maxDistance, passing through the given materials.
			return target;
		}

		public boolean performCommand(String command) {
			return dispatchCommand(this, command);
		}
	}
}
