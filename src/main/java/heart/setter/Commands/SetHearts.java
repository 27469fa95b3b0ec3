/*
 * Handles the sethearts command for players: one numeric argument changes the sender's own health,
 * two arguments change the health of a named online player, and any other count shows the
 * greeting. Values below 1 set health to zero, values above 1024 are refused with a sound and a
 * red message, and values in between go to the version controller's setHealth. When particle mode
 * is on, an optional BukkitRunnable is scheduled first. It runs every tick and draws an expanding
 * spiral around the location captured at launch, then cancels itself once its growing parameter t
 * reaches a configured or default limit.
 */
package heart.setter.Commands;

import heart.setter.Managers.Main;
import heart.setter.Utilities.ChatUtilities;
import heart.setter.Utilities.SmallUtilities;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One instance serves every invocation, so the fields below are shared by all calls and by every
 * particle task those calls start.
 */
public class SetHearts implements CommandExecutor {

    /**
     * Computed once when the executor is built and prepended to every message it sends.
     */
    private final String prefix = ChatUtilities.getPrefix();
    private File data = Main.getJavaPlugin().getConfigData();
    /**
     * Kept by reference from construction. The particle task reads the coordinate and radius
     * values through it on every pass rather than once per command.
     */
    private FileConfiguration config = Main.getJavaPlugin().getConfig();

    /**
     * Both sounds are fetched from Main once: dragonHurt accompanies every refusal or error, and
     * levelUp marks a successful change.
     */
    private Sound dragonHurt = Main.getDragonHurt();
    private Sound levelUp = Main.getLevelUp();

    /**
     * True only for Player senders. Console and other senders skip everything and get the
     * players-only message instead.
     */
    private boolean isPlayer(CommandSender sender) {
        return sender instanceof Player;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Every sethearts path, error or not, ends in return true, so Bukkit adds no usage text.
        // Only other command names return false.
        if (cmd.getName().equals("sethearts")) {
            if (isPlayer(sender)) {
                Player p = (Player) sender;

                // The argument forms below run for senders holding sethearts.*, sethearts.self or
                // sethearts.others; each form then checks its own permission. Anyone else gets the
                // red permission message near the end.
                if (p.hasPermission("sethearts.*") || p.hasPermission("sethearts.self") || p.hasPermission("sethearts.others")) {
                    if (args.length == 2) {
                        if (p.hasPermission("sethearts.others") || p.hasPermission("sethearts.*")) {
                            // getPlayerExact matches only the full name of an online player, so a
                            // partial or offline name gives null and the "can not be found"
                            // message.
                            Player player = Bukkit.getPlayerExact(args[0]);
                            if (player != null) {
                                if (SmallUtilities.isNumeric(args[1])) {

                                    // Example: "0.5" is below 1, so health is set to 0 and the
                                    // method returns without particles or a success message.
                                    // "1024" passes on, while "1024.5" is refused.
                                    if (Double.parseDouble(args[1]) < 1) {
                                        player.setHealth(0);
                                        return true;
                                    } else if (Double.parseDouble(args[1]) > 1024) {
                                        p.playSound(p.getLocation(), dragonHurt, 10f, 1f);
                                        p.sendMessage(prefix + ChatColor.RED + "The max health value is 1024!");
                                        return true;
                                    }
                                    // Both flags are read fresh from the config on each command,
                                    // so toggling them affects the next use.
                                    boolean particleMode = config.getBoolean("Settings.Particles.ModeOn");
                                    boolean everyoneSeeMode = config.getBoolean("Settings.Particles.EveryoneSeeModeOn");

                                    if (particleMode) {
                                        // Each command creates a fresh task with its own t, loc,
                                        // defValues and warningsShown. runTaskTimer with delay 0
                                        // and period 1 runs it every server tick until cancel() is
                                        // called.
                                        new BukkitRunnable() {
                                            // t starts at π/4 and grows by 0.1π per tick. It sets
                                            // the spiral's radius and its height wobble, and it
                                            // decides when the task stops.
                                            double t = Math.PI / 4;
                                            // Captured once, so the spiral stays where the target
                                            // stood when the command ran, even if that player
                                            // moves. Location.add and subtract change this object
                                            // in place.
                                            Location loc = player.getLocation();

                                            // Once set, the second point of each pass skips
                                            // parsing and uses the default coefficients, and the
                                            // stop check uses the default limit of 15.
                                            boolean defValues = false;
                                            // Counts warnings shown, so only the first parse
                                            // failure in this task plays the sound and sends the
                                            // messages.
                                            int warningsShown = 0;

                                            public void run() {

                                                // On the first tick t becomes 0.35π, about 1.10.
                                                t = t + 0.1 * Math.PI;

                                                // Each pass draws a point at theta, then adds π/8
                                                // for a second point. The loop step adds π/16 more,
                                                // so theta advances by 3π/16 per pass. It takes the
                                                // values k·3π/16 for k = 0 to 10, giving 11 passes
                                                // and 22 points per tick.
                                                for (double theta = 0; theta <= 2 * Math.PI; theta = theta + Math.PI / 16) {

                                                    double x = 0.0;
                                                    double y = 0.0;
                                                    double z = 0.0;

                                                    try{
                                                        double fnum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.X").toString());
                                                        double snum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.Y").toString());
                                                        double tnum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.Z").toString());

                                                        // The horizontal radius grows linearly with t, while
                                                        // y is a damped oscillation around 1.5 blocks above
                                                        // the captured spot. With the defaults at t ≈ 1.10,
                                                        // the radius is 0.55 and y ≈ 1.2·0.896·0.891 + 1.5 ≈
                                                        // 2.46.
                                                        x = fnum *t* Math.cos(theta);
                                                        y = snum * Math.exp(-0.1*t) * Math.sin(t) + 1.5;
                                                        z = tnum* t* Math.sin(theta);

                                                    } catch(NumberFormatException | NullPointerException e) {
                                                        // A value that is not a number, or a missing one, in
                                                        // the three parses lands here, and the warning is sent
                                                        // only while warningsShown is still 0.
                                                        if (warningsShown == 0) {
                                                            p.playSound(loc, dragonHurt, 10f, 1f);
                                                            p.sendMessage("\n" + prefix + ChatColor.WHITE + "The config preferences have wrong DOUBLE values of the Heart Setter Particle, please change them or delete the config to set the default values!");
                                                            p.sendMessage("");
                                                            p.sendMessage(prefix + ChatColor.WHITE + "Using the default values!");
                                                            defValues = true;
                                                            warningsShown++;
                                                        }

                                                        // The fallback coefficients are 0.5, 1.2 and 0.5,
                                                        // which take the place of the X, Y and Z parameters
                                                        // in the same formulas.
                                                        x = 0.5* t* Math.cos(theta);
                                                        y = 1.2 * Math.exp(-0.1*t) * Math.sin(t) + 1.5;
                                                        z = 0.5* t* Math.sin(theta);
                                                    }

                                                    // The offset is added to the shared location for the
                                                    // send and subtracted right after. Skipping the
                                                    // subtract would make each point drift from the
                                                    // previous one instead of from the centre.
                                                    loc.add(x,y,z);

                                                    if (everyoneSeeMode) {
                                                        // The first point of a pass is mode 1, a firework, and
                                                        // the second is mode 2, a heart. localOrNot is "server"
                                                        // when EveryoneSeeModeOn is set and "player"
                                                        // otherwise.
                                                        Main.getJavaPlugin().getVController().sendParticles(player, (float) loc.getX(), (float) loc.getY(), (float) loc.getZ(), 1, "server");
                                                    } else {
                                                        Main.getJavaPlugin().getVController().sendParticles(player, (float) loc.getX(), (float) loc.getY(), (float) loc.getZ(), 1, "player");
                                                    }

                                                    loc.subtract(x,y,z);

                                                    // This shift places the second point and also
                                                    // carries into the loop's own step, since theta is
                                                    // the loop variable.
                                                    theta = theta + Math.PI/8;

                                                    // Until a failure has set defValues, the config is
                                                    // parsed again for the second point.
                                                    if (!defValues) {
                                                        try {
                                                            double fnum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.X").toString());
                                                            double snum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.Y").toString());
                                                            double tnum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.Z").toString());

                                                            x = fnum * t * Math.cos(theta);
                                                            y = snum * Math.exp(-0.1 * t) * Math.sin(t) + 1.5;
                                                            z = tnum * t * Math.sin(theta);
                                                        } catch(NumberFormatException | NullPointerException e) {
                                                            // The warningsShown check means the warning can come
                                                            // from either point's parse, but it is never sent
                                                            // twice in one task.
                                                            if (warningsShown == 0) {
                                                                p.playSound(loc, dragonHurt, 10f, 1f);
                                                                p.sendMessage("\n" + prefix + ChatColor.WHITE + "The config preferences have wrong DOUBLE values of the Heart Setter Particle, please change them or delete the config to set the default values!");
                                                                p.sendMessage("");
                                                                p.sendMessage(prefix + ChatColor.WHITE + "Using the default values!");
                                                                defValues = true;
                                                                warningsShown++;
                                                            }

                                                            x = 0.5 * t * Math.cos(theta);
                                                            y = 1.2 * Math.exp(-0.1 * t) * Math.sin(t) + 1.5;
                                                            z = 0.5 * t * Math.sin(theta);
                                                        }
                                                    } else {
                                                        x = 0.5 * t * Math.cos(theta);
                                                        y = 1.2 * Math.exp(-0.1 * t) * Math.sin(t) + 1.5;
                                                        z = 0.5 * t * Math.sin(theta);
                                                    }

                                                    // The second point uses the same add, send and
                                                    // subtract pairing as the first, so loc is back at
                                                    // the centre when the next pass begins.
                                                    loc.add(x,y,z);

                                                    if (everyoneSeeMode) {
                                                        Main.getJavaPlugin().getVController().sendParticles(player, (float) loc.getX(), (float) loc.getY(), (float) loc.getZ(), 2, "server");
                                                    } else {
                                                        Main.getJavaPlugin().getVController().sendParticles(player, (float) loc.getX(), (float) loc.getY(), (float) loc.getZ(), 2, "player");
                                                    }

                                                    loc.subtract(x,y,z);

                                                }

                                                // Stop condition: the task cancels once t reaches
                                                // RadiusParameter. With t = π(0.25 + 0.1n) after n
                                                // ticks, a limit of 15 stops after 46 ticks (t ≈
                                                // 15.24), and a limit of 10 stops after 30 ticks.
                                                if (!defValues) {
                                                    try {
                                                        double rnum = Double.parseDouble(config.get("Settings.Particles.RadiusParameter").toString());
                                                        if(t>=rnum){
                                                            cancel();
                                                        }
                                                    } catch (NumberFormatException | NullPointerException e) {
                                                        // A failed radius parse increments warningsShown but
                                                        // leaves defValues unset. Later ticks therefore still
                                                        // parse the coordinates and the radius, yet send no
                                                        // further warning, and use 15 as the limit.
                                                        if (warningsShown == 0) {
                                                            p.playSound(loc, dragonHurt, 10f, 1f);
                                                            p.sendMessage("\n" + prefix + ChatColor.WHITE + "The config preferences have wrong DOUBLE values of the Heart Setter Particle, please change them or delete the config to set the default values!");
                                                            p.sendMessage("");
                                                            p.sendMessage(prefix + ChatColor.WHITE + "Using the default values!");
                                                            warningsShown++;
                                                        }

                                                        if(t>=15){
                                                            cancel();
                                                        }
                                                    }
                                                } else {
                                                    // After a coordinate parse failure, the default
                                                    // limit of 15 applies without reading
                                                    // RadiusParameter.
                                                    if (t >= 15) {
                                                        cancel();
                                                    }
                                                }
                                            }
                                        }.runTaskTimer(Main.getJavaPlugin(), 0, 1);

                                    }

                                    // runTaskTimer only schedules the task, so this sound, the
                                    // health change and the message happen before the first
                                    // particle tick. The sound plays to the sender, not the
                                    // target.
                                    p.playSound(p.getLocation(), levelUp, 10f, 1f);

                                    // args[1] is parsed again here. How the value is applied is
                                    // left to the version controller's setHealth.
                                    Main.getJavaPlugin().getVController().setHealth(player, Double.parseDouble(args[1]));

                                    // The message repeats the argument text as typed, not the
                                    // parsed number.
                                    p.sendMessage(prefix + ChatColor.WHITE + "You have successfully set " + ChatColor.GOLD + player.getName() + "'s" + ChatColor.WHITE + " health to " + args[1] + "!");

                                } else {
                                    // A non-numeric second argument ends here, and nothing is
                                    // scheduled or changed.
                                    p.playSound(p.getLocation(), dragonHurt, 10f, 1f);
                                    p.sendMessage(prefix + ChatColor.RED + "You must write a number of hearts you want to set!");
                                }
                            } else {
                                p.playSound(p.getLocation(), dragonHurt, 10f, 1f);
                                p.sendMessage(prefix + ChatColor.RED + "The player can not be found!");
                            }
                        } else {
                            // Reached when the sender lacks both sethearts.others and sethearts.*.
                            p.playSound(p.getLocation(), dragonHurt, 10f, 1f);
                            p.sendMessage(prefix + ChatColor.RED + "You have no permissions to use this command!");
                        }
                    } else if (args.length == 1) {
                        // Self-use is allowed by either sethearts.self or sethearts.*.
                        if (p.hasPermission("sethearts.self") || p.hasPermission("sethearts.*")) {
                            if (SmallUtilities.isNumeric(args[0])) {
                                // Same thresholds as the two-argument form: below 1 sets the
                                // sender's health to 0 and returns, and above 1024 is refused.
                                if (Double.parseDouble(args[0]) < 1) {
                                    p.setHealth(0);
                                    return true;
                                } else if (Double.parseDouble(args[0]) > 1024) {
                                    p.playSound(p.getLocation(), dragonHurt, 10f, 1f);
                                    p.sendMessage(prefix + ChatColor.RED + "The max health value is 1024!");
                                    return true;
                                }

                                boolean particleMode = config.getBoolean("Settings.Particles.ModeOn");
                                boolean everyoneSeeMode = config.getBoolean("Settings.Particles.EveryoneSeeModeOn");

                                if (particleMode) {
                                    // Same task as the two-argument branch, except that it is
                                    // centred on the sender's own location and the particles are
                                    // sent for the sender.
                                    new BukkitRunnable() {
                                        double t = Math.PI / 4;
                                        // Captured when the command runs, so moving away leaves
                                        // the spiral behind at the starting point.
                                        Location loc = p.getLocation();

                                        boolean defValues = false;
                                        int warningsShown = 0;

                                        public void run() {

                                            // Same growth as before: 0.1π per tick starting from
                                            // π/4, so the default limit of 15 is reached on tick
                                            // 46.
                                            t = t + 0.1 * Math.PI;

                                            for (double theta = 0; theta <= 2 * Math.PI; theta = theta + Math.PI / 16) {

                                                double x = 0.0;
                                                double y = 0.0;
                                                double z = 0.0;

                                                try{
                                                    double fnum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.X").toString());
                                                    double snum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.Y").toString());
                                                    double tnum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.Z").toString());

                                                    x = fnum *t* Math.cos(theta);
                                                    y = snum * Math.exp(-0.1*t) * Math.sin(t) + 1.5;
                                                    z = tnum* t* Math.sin(theta);
                                                } catch(NumberFormatException | NullPointerException e) {
                                                    // The same once-only warning counter applies, sent
                                                    // to the sender in both branches.
                                                    if (warningsShown == 0) {
                                                        p.playSound(loc, dragonHurt, 10f, 1f);
                                                        p.sendMessage("\n" + prefix + ChatColor.WHITE + "The config preferences have wrong DOUBLE values of the Heart Setter Particle, please change them or delete the config to set the default values!");
                                                        p.sendMessage("");
                                                        p.sendMessage(prefix + ChatColor.WHITE + "Using the default values!");
                                                        defValues = true;
                                                        warningsShown++;
                                                    }

                                                    x = 0.5* t* Math.cos(theta);
                                                    y = 1.2 * Math.exp(-0.1*t) * Math.sin(t) + 1.5;
                                                    z = 0.5* t* Math.sin(theta);
                                                }

                                                // As before, each add is paired with a subtract so
                                                // every point is offset from the captured centre.
                                                loc.add(x,y,z);

                                                if (everyoneSeeMode) {
                                                    // Mode 1 for the first point of the pass and mode 2
                                                    // for the second, with localOrNot chosen by
                                                    // EveryoneSeeModeOn.
                                                    Main.getJavaPlugin().getVController().sendParticles(p, (float) loc.getX(), (float) loc.getY(), (float) loc.getZ(), 1, "server");
                                                } else {
                                                    Main.getJavaPlugin().getVController().sendParticles(p, (float) loc.getX(), (float) loc.getY(), (float) loc.getZ(), 1, "player");
                                                }

                                                loc.subtract(x,y,z);

                                                // The π/8 shift for the second point also advances
                                                // the loop, giving 11 passes per tick.
                                                theta = theta + Math.PI/8;

                                                // Parsing repeats for the second point until a
                                                // failure switches the task to the defaults.
                                                if (!defValues) {
                                                    try {
                                                        double fnum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.X").toString());
                                                        double snum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.Y").toString());
                                                        double tnum = Double.parseDouble(config.get("Settings.Particles.CoordinateParameters.Z").toString());

                                                        x = fnum * t * Math.cos(theta);
                                                        y = snum * Math.exp(-0.1 * t) * Math.sin(t) + 1.5;
                                                        z = tnum * t * Math.sin(theta);
                                                    } catch(NumberFormatException | NullPointerException e) {
                                                        if (warningsShown == 0) {
                                                            p.playSound(loc, dragonHurt, 10f, 1f);
                                                            p.sendMessage("\n" + prefix + ChatColor.WHITE + "The config preferences have wrong DOUBLE values of the Heart Setter Particle, please change them or delete the config to set the default values!");
                                                            p.sendMessage("");
                                                            p.sendMessage(prefix + ChatColor.WHITE + "Using the default values!");
                                                            defValues = true;
                                                            warningsShown++;
                                                        }

                                                        x = 0.5 * t * Math.cos(theta);
                                                        y = 1.2 * Math.exp(-0.1 * t) * Math.sin(t) + 1.5;
                                                        z = 0.5 * t * Math.sin(theta);
                                                    }
                                                } else {
                                                    x = 0.5 * t * Math.cos(theta);
                                                    y = 1.2 * Math.exp(-0.1 * t) * Math.sin(t) + 1.5;
                                                    z = 0.5 * t * Math.sin(theta);
                                                }

                                                // Second point of the pass: add, send, then subtract
                                                // restores loc.
                                                loc.add(x,y,z);

                                                if (everyoneSeeMode) {
                                                    Main.getJavaPlugin().getVController().sendParticles(p, (float) loc.getX(), (float) loc.getY(), (float) loc.getZ(), 2, "server");
                                                } else {
                                                    Main.getJavaPlugin().getVController().sendParticles(p, (float) loc.getX(), (float) loc.getY(), (float) loc.getZ(), 2, "player");
                                                }

                                                loc.subtract(x,y,z);

                                            }

                                            // The same stop rule: RadiusParameter as the limit on
                                            // t, or 15 after any parse failure.
                                            if (!defValues) {
                                                try {
                                                    double rnum = Double.parseDouble(config.get("Settings.Particles.RadiusParameter").toString());
                                                    if (t >= rnum) {
                                                        cancel();
                                                    }
                                                } catch (NumberFormatException | NullPointerException e) {
                                                    // A radius parse failure warns once but leaves
                                                    // defValues unset, so the coordinates keep being
                                                    // parsed on later ticks.
                                                    if (warningsShown == 0) {
                                                        p.playSound(loc, dragonHurt, 10f, 1f);
                                                        p.sendMessage("\n" + prefix + ChatColor.WHITE + "The config preferences have wrong DOUBLE values of the Heart Setter Particle, please change them or delete the config to set the default values!");
                                                        p.sendMessage("");
                                                        p.sendMessage(prefix + ChatColor.WHITE + "Using the default values!");
                                                        warningsShown++;
                                                    }

                                                    if (t >= 15) {
                                                        cancel();
                                                    }
                                                }
                                            } else {
                                                if (t >= 15) {
                                                    cancel();
                                                }
                                            }
                                        }
                                    }.runTaskTimer(Main.getJavaPlugin(), 0, 1);

                                }

                                // These run straight after scheduling, so the health change lands
                                // before any particles appear.
                                p.playSound(p.getLocation(), levelUp, 10f, 1f);

                                // args[0] is parsed again and handed to the version controller
                                // with the sender as the target.
                                Main.getJavaPlugin().getVController().setHealth(p, Double.parseDouble(args[0]));

                                // The raw argument text is echoed in the confirmation.
                                p.sendMessage(prefix + ChatColor.WHITE + "You have successfully set your health to " + args[0] + "!");

                            } else {
                                // Non-numeric input changes nothing and schedules no task.
                                p.playSound(p.getLocation(), dragonHurt, 10f, 1f);
                                p.sendMessage(prefix + ChatColor.RED + "You must write a number of hearts you want to set!");
                            }
                        } else {
                            // Reached when the sender holds neither sethearts.self nor
                            // sethearts.*.
                            p.playSound(p.getLocation(), dragonHurt, 10f, 1f);
                            p.sendMessage(prefix + ChatColor.RED + "You have no permissions to use this command!");
                        }
                    } else ChatUtilities.greeting(p);

                } else {
                    // Senders holding none of the three permissions are stopped here, whatever
                    // arguments they passed.
                    p.playSound(p.getLocation(), dragonHurt, 10f, 1f);
                    p.sendMessage(prefix + ChatColor.RED + "You have no permissions to use this command!");
                }
            } else sender.sendMessage(prefix + ChatColor.RED + "Only players can use this command!");
            // Every sethearts outcome, including refusals and the non-player message, reports the
            // command as handled.
            return true;
        }
        // Any other command routed to this executor is left unhandled.
        return false;
    }
}
