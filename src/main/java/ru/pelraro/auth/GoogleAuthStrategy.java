/*
 * Picks sign and token values for the sent, move and bounce forms out of JSON-like text and
 * reports each complete pair to a ParamsListener. parseParams scans the text, storeParam files
 * each value into one of six fields, and dispatchParams then makes a listener call for every form
 * whose sign and token are both set. The fields persist between calls, so a pair split over two
 * inputs is reported once both halves are seen, and a stored pair is reported again on each later
 * call.
 */
package ru.pelraro.auth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "GoogleAuthStrategy")
public class GoogleAuthStrategy
{
	private static final Log LOG = Log.getLog(GoogleAuthStrategy.class);

	private String sentSign = null;
	private String sentToken = null;
	private String moveSign = null;
	private String moveToken = null;
	private String bounceSign = null;
	private String bounceToken = null;
	private final ParamsListener listener;

	public GoogleAuthStrategy(ParamsListener listener)
	{
		this.listener = listener;
	}

	/**
	 * One JSON-format named-parameter constraint per form field name, six in all.
	 */
	public static List<FilteringStrategy.Constraint> buildConstraints()
	{
		final List<FilteringStrategy.Constraint> constraints = new ArrayList<>();
		final String[] googleParams = {"form_sign_sentmsg", "form_token_sentmsg",
				"form_sign_movemsg", "form_token_movemsg",
				"form_sign_bouncemsg", "form_token_bouncemsg"};
		for (String param : Arrays.asList(googleParams))
		{
			constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(param)));
		}
		return constraints;
	}

	private void storeParam(String name, String value)
	{

		// Names other than these six are ignored.
		if (name.equals("form_sign_bouncemsg"))
		{
			bounceSign = value;
		}
		else if (name.equals("form_sign_movemsg"))
		{
			moveSign = value;
		}
		else if (name.equals("form_sign_sentmsg"))
		{
			sentSign = value;
		}
		else if (name.equals("form_token_bouncemsg"))
		{
			bounceToken = value;
		}
		else if (name.equals("form_token_movemsg"))
		{
			moveToken = value;
		}
		else if (name.equals("form_token_sentmsg"))
		{
			sentToken = value;
		}

	}

	public void parseParams(String dataToParse)
	{
		try
		{
			if (dataToParse != null && dataToParse.length() > 0)
			{
				final StringBuffer sb = new StringBuffer();
				int startIndex = 0;
				// Example: for "form_sign_sentmsg":"abc","form_token_sentmsg":"xyz"} the name runs
				// up to the next quote. The value is read from the colon until the comma or
				// closing brace, with quotes and colons dropped, giving abc and then xyz. Scanning
				// resumes at that stopping character.
				while ((startIndex = dataToParse.indexOf("form_", startIndex)) >= 0)
				{
					int endIndex = dataToParse.indexOf('"', startIndex);
					final String name = dataToParse.substring(startIndex, endIndex).trim();
					int nameIndex = endIndex;
					if (name.contains("form_sign_") || name.contains("form_token_"))
					{
						endIndex = dataToParse.indexOf(':', startIndex);
						if (endIndex > 0)
						{
							sb.setLength(0);
							int i = endIndex;
							for (; i < dataToParse.length(); i++)
							{
								char ch = dataToParse.charAt(i);
								if (ch == ',' || ch == '}')
								{
									break;
								}
								else if (ch != '"' && ch != ':')
								{
									sb.append(ch);
								}
							}
							String value = sb.toString().trim();
							storeParam(name, value);
							// continue searching right after the parsed value
							startIndex = i;
							continue;
						}
					}
					// Names that are not sign or token fields, or that have no colon after them,
					// are skipped by resuming at their closing quote.
					startIndex = nameIndex;
				}
			}
			dispatchParams();
		}
		catch (Throwable e)
		{
			// A name with no closing quote makes substring throw; the error is logged and
			// dispatchParams is not reached for that input.
			LOG.e(e.getMessage(), e);
		}
	}

	private void dispatchParams()
	{
		if (sentSign != null && sentToken != null)
		{
			listener.onSentParams(sentSign, sentToken);
		}

		if (moveSign != null && moveToken != null)
		{
			listener.onMoveParams(moveSign, moveToken);
		}

		if (bounceSign != null && bounceToken != null)
		{
			listener.onBounceParams(bounceSign, bounceToken);
		}
	}

	public interface ParamsListener
	{
		void onSentParams(String sign, String token);

		void onMoveParams(String sign, String token);

		void onBounceParams(String sign, String token);
	}


}
